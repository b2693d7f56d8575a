package com.fensarix.fito

import android.app.Application
import android.content.res.Configuration
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.common.ReleaseLevel
import com.facebook.react.common.assets.ReactFontManager
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.react.views.view.setEdgeToEdgeFeatureFlagOn
import com.facebook.soloader.SoLoader
import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.ExpoReactHostFactory
import java.io.IOException

class MainApplication() : Application(), ReactApplication {

    /**
     * The React host is built on first access, not when the application is created.
     */
    override val reactHost: ReactHost by lazy {
        ExpoReactHostFactory.getDefaultReactHost(applicationContext, PackageList(this).packages)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The lifecycle listeners of all packages are collected once and cached
        ApplicationLifecycleDispatcher.onConfigurationChanged(this, newConfig)
    }

    override fun onCreate() {
        super.onCreate()
        
        // Register the bundled fonts (none in a restricted context)
        val fontProvider = ReactFontManager.getInstance()
        fontProvider.addCustomFont(this, "Exo 2", R.font.xml_exo_2)
        fontProvider.addCustomFont(this, "Inter", R.font.xml_inter)
        
        // "stable" uppercases to "STABLE"; if valueOf finds no such constant it throws, and STABLE
        // is used.
        DefaultNewArchitectureEntryPoint.releaseLevel = try {
            ReleaseLevel.valueOf("stable".uppercase())
        } catch (e: IllegalArgumentException) {
            ReleaseLevel.STABLE
        }
        try { 
          // The merged library mapping is set under the SoLoader class lock and must be in place
          // before init.
          SoLoader.init(this, OpenSourceMergedSoMapping)
        } catch (e: IOException) {
          throw RuntimeException(e)
        }
        // Applies the feature flag overrides for the selected release level (experimental, canary
        // or stable), then loads the native entry; both only after SoLoader init.
        DefaultNewArchitectureEntryPoint.load()
        setEdgeToEdgeFeatureFlagOn()
        // Package listeners get onCreate only after native setup and the edge-to-edge flag.
        ApplicationLifecycleDispatcher.onApplicationCreate(this)
    }
}
