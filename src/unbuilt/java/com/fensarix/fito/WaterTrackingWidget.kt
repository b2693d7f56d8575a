package com.fensarix.fito

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.LocalSize
import androidx.glance.LocalState
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import androidx.glance.state.GlanceStateDefinition
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import com.fensarix.expo.widgetkit.WidgetKitGlanceState
import com.fensarix.expo.widgetkit.WidgetKitGlanceStateDefinition

/**
 * Renders a water-tracking app widget from JSON kept in its Glance state under
 * "WATER_WIDGET_DATA".
 */
class WaterTrackingWidget : GlanceAppWidget() {
    override val stateDefinition: GlanceStateDefinition<*> = WidgetKitGlanceStateDefinition()

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            val size = LocalSize.current
            val shape = determineWaterWidgetShape(size)
            // This cast only holds because stateDefinition above supplies WidgetKitGlanceState;
            // changing that definition makes this line throw.
            val glanceState = LocalState.current as WidgetKitGlanceState
            val prefs = glanceState.preferences
            
            // Get water data stored for the widget
            val apiResponseJson = prefs.getString("WATER_WIDGET_DATA", null)
            val waterData = if (apiResponseJson != null) {
                WaterWidgetData.fromJson(apiResponseJson)
            } else {
                null
            }
            
            // A missing key and JSON that fails to parse both land here, since fromJson returns
            // null on any error.
            if (waterData == null) {
                // No data or invalid JSON, show placeholder
                Column(
                    modifier = GlanceModifier
                        .fillMaxSize()
                        .background(androidx.glance.unit.ColorProvider(Color.White))
                        .cornerRadius(android.R.dimen.system_app_widget_background_radius)
                        .clickable(createWidgetDeepLinkAction(context, "water")),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "Open the app to sync water data",
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            color = androidx.glance.unit.ColorProvider(Color.Gray)
                        )
                    )
                }
                // Ends composition here so the shape-based layouts below never receive null data.
                return@provideContent
            }
            
            // Choose the layout by widget shape
            when (shape) {
                // SMALL and TALL share one layout; compact is true only for SMALL.
                WaterWidgetShape.SMALL, WaterWidgetShape.TALL -> {
                    WaterSmallWidget(data = waterData, compact = shape == WaterWidgetShape.SMALL)
                }
                WaterWidgetShape.WIDE -> {
                    WaterMediumWidget(data = waterData)
                }
            }
        }
    }
}
