package com.fensarix.fito

import android.app.Application
import android.content.res.Configuration
import android.util.TypedValue
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.react.views.view.setEdgeToEdgeFeatureFlagOn
import com.facebook.soloader.SoLoader
import java.io.IOException
import unnamed.AppLifecycleListener
import unnamed.AppReactHost
import unnamed.DefaultFeatureFlags
import unnamed.ExceptionUtils
import unnamed.FeatureFlagOverrides
import unnamed.FontRegistry
import unnamed.FontResources
import unnamed.HostInitializer
import unnamed.LifecycleListenerCache
import unnamed.ModulePackage
import unnamed.NativeEntryPoint
import unnamed.PackageList
import unnamed.ReleaseChannel
import unnamed.ReleaseConfig
import unnamed.UnreachableState

class MainApplication() : Application() {

    /**
     * The React host is built on first access, not when the application is created.
     */
    val reactNativeHost: AppReactHost by lazy(HostInitializer(this, 16))

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Collect the lifecycle listeners of all packages once and cache them
        var listeners = LifecycleListenerCache.listeners
        if (listeners == null) {
            val collected = ArrayList<AppLifecycleListener>()
            for (modulePackage in PackageList.packages() as Iterable<ModulePackage>) {
                collected.addAll(modulePackage.createApplicationLifecycleListeners(this))
            }
            LifecycleListenerCache.listeners = collected
            listeners = collected
        }
        for (listener in listeners) {
            listener.onConfigurationChanged()
        }
    }

    override fun onCreate() {
        super.onCreate()
        
        // Register the bundled fonts
        val fontProvider = FontRegistry.instance
        (if (isRestricted) null else FontResources.loadFont(this, R.font.xml_exo_2, TypedValue(), 0, null, false, false))
            ?.let { fontProvider.fonts.put("Exo 2", it) }
        (if (isRestricted) null else FontResources.loadFont(this, R.font.xml_inter, TypedValue(), 0, null, false, false))
            ?.let { fontProvider.fonts.put("Inter", it) }
        
        // "stable" uppercases to "STABLE"; if valueOf finds no such constant it throws, and STABLE
        // is used.
        ReleaseConfig.releaseLevel = try {
            ReleaseChannel.valueOf("stable".uppercase())
        } catch (e: IllegalArgumentException) {
            ReleaseChannel.STABLE
        }
        try { 
          // The merged library mapping is set under the SoLoader class lock and must be in place
          // before init.
          synchronized(SoLoader::class.java) {
            SoLoader.o = OpenSourceMergedSoMapping
          }
          SoLoader.init(this, 0)
        } catch (e: IOException) {
          ExceptionUtils.rethrow(e)
          // If rethrow returns, onCreate stops here and no native setup runs.
          return
        }
        // Apply the feature flag overrides for the selected release level
        when (ReleaseConfig.releaseLevel.ordinal) {
            0 ->
                ReactNativeFeatureFlagsCxxInterop.override(DefaultFeatureFlags(0))
            1 ->
                ReactNativeFeatureFlagsCxxInterop.override(FeatureFlagOverrides(0))
            2 ->
                ReactNativeFeatureFlagsCxxInterop.override(FeatureFlagOverrides(1))
            else -> {
                UnreachableState.fail()
                return
            }
        }
        // Native entry is loaded only after SoLoader init and the flag override.
        NativeEntryPoint.load()
        setEdgeToEdgeFeatureFlagOn()
        var listeners = LifecycleListenerCache.listeners
        if (listeners == null) {
            val collected = ArrayList<AppLifecycleListener>()
            for (modulePackage in PackageList.packages() as Iterable<ModulePackage>) {
                collected.addAll(modulePackage.createApplicationLifecycleListeners(this))
            }
            LifecycleListenerCache.listeners = collected
            listeners = collected
        }
        // Package listeners get onCreate only after native setup and the edge-to-edge flag.
        for (listener in listeners) {
            listener.onCreate(this)
        }
    }
}
