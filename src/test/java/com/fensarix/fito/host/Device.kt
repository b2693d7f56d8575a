package com.fensarix.fito.host

import android.content.ContentProvider
import android.content.Context
import android.content.pm.PackageManager
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowApplication
import org.robolectric.util.ReflectionHelpers

/**
 * What the device does when it starts the app's process and Robolectric leaves out: it creates the
 * content providers the (merged) manifest declares, among them androidx.startup's, which starts
 * WorkManager, the process lifecycle and the other initializers the libraries declare.
 */
object Device {
    private var started: Context? = null

    fun start(context: Context = ApplicationProvider.getApplicationContext()) {
        if (started === context) return
        // the earlier process ends: its work (Glance's widget sessions) stops
        started?.let { WorkManagerImpl.getInstance()?.cancelAllWork() }
        started = context
        // the app runs in its main process, which is named after its package
        ShadowApplication.setProcessName(context.packageName)
        context.applicationInfo.processName = context.applicationInfo.processName ?: context.packageName
        // a new process: no WorkManager and no started initializers are left from an earlier one
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDelegatedInstance", null)
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDefaultInstance", null)
        ReflectionHelpers.setStaticField(AppInitializer::class.java, "sInstance", null)
        val providers = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        for (provider in providers.sortedByDescending { it.initOrder }) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        }
    }
}
