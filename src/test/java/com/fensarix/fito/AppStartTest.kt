/*
 * Robolectric tests that start MainApplication and MainActivity and check what startup leaves
 * behind: the registered font families, lifecycle calls that reach every package listener exactly
 * once, and the activity's React component name. The listener test wraps each entry of
 * ExpoModulesPackage.packageList so that each of its listeners records a call before passing it
 * on. It also nulls ApplicationLifecycleDispatcher's static listeners field through reflection,
 * then restores the original packages when it finishes.
 */
package com.fensarix.fito

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.common.assets.ReactFontManager
import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.ExpoModulesPackage
import expo.modules.core.interfaces.ApplicationLifecycleListener
import expo.modules.core.interfaces.Package
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class AppStartTest {
    private val app: MainApplication = ApplicationProvider.getApplicationContext()

    @Test fun theApplicationRegistersTheBundledFonts() {
        assertTrue(ReactFontManager.getInstance().customFontFamilies.containsAll(listOf("Exo 2", "Inter")))
    }

    @Test fun everyPackageListenerHearsTheStartOnceAndConfigurationChanges() {
        val heard = mutableListOf<Pair<String, Any?>>()
        // Each package of the host's list is wrapped so that its listeners report what they hear.
        @Suppress("UNCHECKED_CAST")
        val packages = ExpoModulesPackage.packageList as MutableList<Package>
        val originals = packages.toList()
        packages.replaceAll { original ->
            object : Package {
                override fun createApplicationLifecycleListeners(context: Context) =
                    original.createApplicationLifecycleListeners(context).map { listener ->
                        object : ApplicationLifecycleListener {
                            override fun onCreate(application: Application) {
                                heard += "create" to application
                                listener.onCreate(application)
                            }
                            override fun onConfigurationChanged(newConfig: Configuration) {
                                heard += "configuration" to newConfig
                                listener.onConfigurationChanged(newConfig)
                            }
                        }
                    }
            }
        }
        // Robolectric has already created the application once before the test body runs. The
        // static listeners field is nulled so that the onCreate call made by hand below is
        // expected to reach the wrapped listeners.
        ReflectionHelpers.setStaticField(ApplicationLifecycleDispatcher::class.java, "listeners", null)
        try {
            // The count comes from fresh createApplicationLifecycleListeners calls. The assertions
            // then require exactly that many entries, so a missed or repeated delivery fails. The
            // check that the count is above zero stops an empty list from passing against an empty
            // record.
            val listeners = packages.sumOf { it.createApplicationLifecycleListeners(app).size }
            assertTrue(listeners > 0)

            app.onCreate()
            assertEquals(List(listeners) { "create" to app }, heard)
            heard.clear()
            val configuration = Configuration(app.resources.configuration)
            app.onConfigurationChanged(configuration)
            assertEquals(List(listeners) { "configuration" to configuration }, heard)
        } finally {
            // The package list is static and outlives this test, so the original entries are put
            // back in finally even when an assertion fails.
            originals.forEachIndexed { i, original -> packages[i] = original }
        }
    }

    @Test fun mainActivityIsCreatedAndResumed() {
        // setup drives the activity through create, start and resume before the state is read.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        assertEquals("main", activity.reactActivityDelegate.mainComponentName)
    }
}
