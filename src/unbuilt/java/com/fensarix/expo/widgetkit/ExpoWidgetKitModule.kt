package com.fensarix.expo.widgetkit

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class ExpoWidgetKitModule : Module() {
    companion object {
        /**
         * Widgets read this same file through WidgetKitGlanceStateDefinition, so renaming it cuts
         * them off from data saved here.
         */
        const val PREFERENCES = "HomeWidgetPreferences"
    }

    override fun definition() = ModuleDefinition {
        Name("ExpoWidgetKit")

        Function("saveWidgetData") { key: String, value: String ->
            Log.d("FitoWidget", "saveWidgetData $key:$value")
            val reactContext = appContext.reactContext
                ?: throw IllegalStateException("[expo-widget-kit] React context is not available")
            // commit() writes synchronously, so the value is stored before a following
            // refreshWidget call makes widgets re-read it.
            reactContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .commit()
        }

        Function("removeWidgetData") { key: String ->
            Log.d("FitoWidget", "removeWidgetData $key")
            val reactContext = appContext.reactContext
                ?: throw IllegalStateException("[expo-widget-kit] React context is not available")
            reactContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .edit()
                .remove(key)
                .commit()
        }

        Function("getWidgetData") { key: String ->
            Log.d("FitoWidget", "getWidgetData $key")
            val reactContext = appContext.reactContext
                ?: throw IllegalStateException("[expo-widget-kit] React context is not available")
            val data = reactContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .all
            // Missing keys give null; values not stored as strings come back through toString().
            data[key]?.toString()
        }

        // Broadcasts an update to every placed widget of the given provider class
        Function("refreshWidget") { androidClass: String ->
            Log.d("FitoWidget", "refreshWidget $androidClass")
            // Throws if the name is not a fully qualified class on the classpath, before the
            // context is checked.
            val clazz = Class.forName(androidClass)
            val reactContext = appContext.reactContext
                ?: throw IllegalStateException("[expo-widget-kit] React context is not available")
            val intent = Intent(reactContext, clazz)
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            // IDs of every placed instance of this provider; empty when none is placed.
            val provider = AppWidgetManager.getInstance(reactContext.applicationContext)
                .getAppWidgetIds(ComponentName(reactContext, clazz))
            Log.d("FitoWidget", "refreshWidget ids $provider")
            // No broadcast is sent when no widget of this provider is placed.
            if (provider.isNotEmpty()) {
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, provider)
                reactContext.sendBroadcast(intent)
            }
            return@Function
        }
    }
}
