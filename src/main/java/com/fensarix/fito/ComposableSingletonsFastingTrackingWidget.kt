/*
 * Glance composable lambdas held in top-level vals build the fasting widget's content.
 * fastingWidgetContent reads a JSON string from the widget's Glance preferences, parses it into
 * FastingWidgetData, and picks the sign-in, in-progress or idle layout. The other lambdas are
 * small pieces: a grey hint text, a 22dp play icon, and a title row whose green circle holds a
 * white checkmark.
 */
package com.fensarix.fito

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.height
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider

import com.fensarix.expo.widgetkit.WidgetKitGlanceState

internal val fastingWidgetContent: @Composable () -> Unit = fastingWidgetContent@{
    val state = currentState<WidgetKitGlanceState>()
    // A missing key leaves data null, which sends control to the sign-in layout below.
    val data = state.preferences.getString("FASTING_WIDGET_DATA", null)?.let { FastingWidgetData.fromJson(it) }

    if (data == null) {
        FastingSignInWidget()
        // A labelled return is needed to leave this lambda early, because a bare return is not
        // allowed here.
        return@fastingWidgetContent
    }

    // The time is read once, so the goal check and the progress layout use the same instant.
    val now = System.currentTimeMillis()
    val isReachedGoal = isReachedGoal(data, now)
    // Only the FASTING state shows progress, and every other state falls through to the idle
    // layout.
    when (data.state) {
        FastingWidgetState.FASTING -> FastingInProgressWidget(data, now, isReachedGoal)
        else -> FastingIdleWidget(data)
    }
}

internal val fastingSignInHint: @Composable () -> Unit = {
    Text(
        text = getFastingSignInHint(),
        style = TextStyle(
            color = ColorProvider(Color(0xFF666666)),
            fontSize = 14.sp,
        ),
    )
}

internal val fastingPlayIcon: @Composable () -> Unit = {
    Image(
        provider = ImageProvider(R.drawable.ic_widget_play),
        contentDescription = null,
        modifier = GlanceModifier
            .width(22.dp)
            .height(22.dp),
    )
}

internal val fastingCheckmark: @Composable () -> Unit = {
    Image(
        provider = ImageProvider(R.drawable.checkmark),
        contentDescription = null,
        modifier = GlanceModifier
            .width(8.dp)
            .height(8.dp),
        colorFilter = ColorFilter.tint(ColorProvider(Color.White)),
    )
}

/**
 * A 14dp box with a 100dp corner radius draws as a circle, because the radius is more than half
 * its side.
 */
internal val fastingTitleRow: @Composable RowScope.() -> Unit = {
    Box(
        modifier = GlanceModifier
            .width(14.dp)
            .height(14.dp)
            .cornerRadius(100.dp)
            .background(ColorProvider(Color(0xFF69E253))),
        contentAlignment = Alignment.Center,
    ) {
        fastingCheckmark()
    }
    Spacer(GlanceModifier.width(4.dp))
    Text(
        text = getFastingTitle(),
        style = TextStyle(
            color = ColorProvider(Color(0xFF666666)),
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
        ),
    )
}
