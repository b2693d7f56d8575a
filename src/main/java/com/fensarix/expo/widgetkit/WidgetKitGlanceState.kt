/*
 * Holds the widget preferences that Glance receives as its state.
 */
package com.fensarix.expo.widgetkit

import android.content.SharedPreferences

class WidgetKitGlanceState(
    val preferences: SharedPreferences,
)
