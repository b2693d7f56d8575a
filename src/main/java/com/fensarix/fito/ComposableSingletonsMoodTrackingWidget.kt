package com.fensarix.fito

import androidx.compose.runtime.Composable
import androidx.glance.currentState

import com.fensarix.expo.widgetkit.WidgetKitGlanceState

/**
 * Always renders MoodWidgetContent, so this widget never shows a sign-in view.
 */
internal val moodWidgetContent: @Composable () -> Unit = {
    val state = currentState<WidgetKitGlanceState>()
    // Falls back to placeholder data when nothing is stored or it cannot be parsed
    val data = state.preferences.getString("MOOD_WIDGET_DATA", null)?.let { MoodWidgetData.fromJson(it) } ?: getPlaceholderMoodData()
    MoodWidgetContent(data)
}
