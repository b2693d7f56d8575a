/*
 * Draws a home-screen widget grid of mood tiles for the last six days: three columns by two rows,
 * each tile with its day-of-month label beneath. The tile size comes from the widget's current
 * size, so the grid fills the space left after padding, spacing and labels. getRecentMoodDays
 * builds six "yyyy-MM-dd" keys and looks each up in recordsByDate. A found record sets the tile
 * color from primaryMood and the image from imageName. A missing day gets the empty grey tile and
 * no image. Tapping anywhere opens the "mood" deep link.
 */
package com.fensarix.fito

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import androidx.glance.state.GlanceStateDefinition
import com.fensarix.expo.widgetkit.WidgetKitGlanceStateDefinition
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.LocalSize
import androidx.glance.action.clickable
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MoodTrackingWidget : GlanceAppWidget() {
    /**
     * Exact makes LocalSize report the widget's actual size, which getMoodTileSize needs to fit
     * the grid.
     */
    override val sizeMode: SizeMode = SizeMode.Exact
    
    override val stateDefinition: GlanceStateDefinition<*>
        get() = WidgetKitGlanceStateDefinition()
    
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            moodWidgetContent()
        }
    }
}

private const val moodWidgetDataKey = "MOOD_WIDGET_DATA"
private val moodWidgetBackgroundColor = Color(0xFFFFFFFF)
private val moodEmptyTileBackgroundColor = Color(0xFFF5F5F5)
private val moodDayLabelColor = Color(0xFFA3A3A3)
/**
 * getMoodTileSize subtracts exactly these padding, spacing and label values, so any change here
 * also resizes every tile.
 */
private val moodOuterPadding = 16.dp
private val moodColumnSpacing = 4.dp
private val moodRowSpacing = 8.dp
private val moodDayLabelTopSpacing = 2.dp
private val moodDayLabelHeight = 12.dp
private val moodTileCornerRadius = 10.dp

/**
 * Lays out recentDays row by row at index rowIndex * 3 + columnIndex. Row 0 gets the three oldest
 * days and row 1 the three newest, ending today. The list must hold six items; getRecentMoodDays
 * always returns six.
 */
@Composable
internal fun MoodWidgetContent(data: MoodWidgetData) {
    val widgetSize = LocalSize.current
    val tileSize = getMoodTileSize(widgetSize.width, widgetSize.height)
    // Each cell is fixed at 2dp + tile + 12dp, so both rows keep the same height however the label
    // text measures.
    val itemHeight = moodDayLabelTopSpacing + tileSize + moodDayLabelHeight
    val recentDays = getRecentMoodDays(data)
    val context = LocalContext.current

    Box(
        modifier = GlanceModifier
            .fillMaxSize()
            .background(ColorProvider(moodWidgetBackgroundColor))
            .cornerRadius(android.R.dimen.system_app_widget_background_radius)
            .clickable(createWidgetDeepLinkAction(context, "mood"))
            .padding(moodOuterPadding),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            for (rowIndex in 0 until 2) {
                if (rowIndex > 0) {
                    Spacer(modifier = GlanceModifier.height(moodRowSpacing))
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    for (columnIndex in 0 until 3) {
                        if (columnIndex > 0) {
                            Spacer(modifier = GlanceModifier.width(moodColumnSpacing))
                        }
                        // For example, rowIndex 1 and columnIndex 2 give index 5, which is today's
                        // entry.
                        MoodGridItem(
                            item = recentDays[rowIndex * 3 + columnIndex],
                            tileSize = tileSize,
                            itemHeight = itemHeight
                        )
                    }
                }
            }
        }
    }
}

/**
 * With a null record the tile shows the empty background and no image. A record whose imageName is
 * unknown still gets its mood color, but no image.
 */
@Composable
private fun MoodGridItem(item: MoodDayItem, tileSize: Dp, itemHeight: Dp) {
    Column(
        modifier = GlanceModifier.width(tileSize).height(itemHeight),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val record = item.record

        Box(
            modifier = GlanceModifier
                .width(tileSize)
                .height(tileSize)
                .background(ColorProvider(if (record != null) getTileBackgroundColor(record.primaryMood) else moodEmptyTileBackgroundColor))
                .cornerRadius(moodTileCornerRadius),
            contentAlignment = Alignment.Center
        ) {
            // The image is drawn at 75% of the tile, so a 40dp tile holds a 30dp image.
            val resId = if (record != null) getMoodImageResId(record.imageName) else null
            if (resId != null) {
                Image(
                    provider = ImageProvider(resId),
                    contentDescription = null,
                    modifier = GlanceModifier.width(tileSize * 0.75f).height(tileSize * 0.75f)
                )
            }
        }

        Spacer(modifier = GlanceModifier.height(moodDayLabelTopSpacing))
        Text(
            text = item.dayOfMonth,
            style = TextStyle(
                color = ColorProvider(moodDayLabelColor),
                fontSize = 9.sp,
                fontWeight = FontWeight.Normal
            )
        )
    }
}

// Largest square tile that fits three columns and two rows, each row with its day label.
private fun getMoodTileSize(widgetWidth: Dp, widgetHeight: Dp): Dp {
    val labelBlockHeight = moodDayLabelTopSpacing + moodDayLabelHeight
    val availableWidth = widgetWidth - (moodOuterPadding * 2f) - (moodColumnSpacing * 2f)
    val availableHeight = widgetHeight - (moodOuterPadding * 2f) - moodRowSpacing - (labelBlockHeight * 2f)
    // For a 300 x 200 dp widget: width 300 - 32 - 8 = 260, divided by 3 gives about 86.7; height
    // 200 - 32 - 8 - 28 = 132, divided by 2 gives 66. The tile is therefore 66dp. coerceAtLeast
    // keeps the size at 0 rather than negative when the widget is smaller than its padding and
    // spacing.
    return minOf(availableWidth / 3f, availableHeight / 2f).coerceAtLeast(0.dp)
}

// The last six days ending today, oldest first.
private fun getRecentMoodDays(moodData: MoodWidgetData): List<MoodDayItem> {
    val today = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    val dateIdentifierFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    // add on DAY_OF_YEAR crosses month and year boundaries. On the 2nd of a month, the labels
    // therefore start near the end of the previous month.
    return (5 downTo 0).map { daysAgo ->
        val date = Calendar.getInstance().apply {
            time = today
            add(Calendar.DAY_OF_YEAR, -daysAgo)
        }.time
        // The key must match recordsByDate exactly. Locale.US keeps the digits ASCII whatever the
        // device locale is.
        val identifier = dateIdentifierFormatter.format(date)
        // The label is unpadded, so the 7th shows "7", not "07".
        val dayOfMonth = Calendar.getInstance().apply { time = date }
            .get(Calendar.DAY_OF_MONTH)
            .toString()
        MoodDayItem(
            id = identifier,
            dayOfMonth = dayOfMonth,
            record = moodData.recordsByDate[identifier]
        )
    }
}

/**
 * Keys today and yesterday with the same formatter as getRecentMoodDays, so the two sample records
 * fill the last two tiles of the bottom row.
 */
internal fun getPlaceholderMoodData(): MoodWidgetData {
    val dateIdentifierFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    val today = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time
    val yesterday = Calendar.getInstance().apply {
        time = today
        add(Calendar.DAY_OF_YEAR, -1)
    }.time
    val placeholderRecords = mapOf(
        dateIdentifierFormatter.format(today) to MoodWidgetRecord("CALM", "feeling_calm"),
        dateIdentifierFormatter.format(yesterday) to MoodWidgetRecord("JOYFUL", "feeling_joyful")
    )
    return MoodWidgetData(
        userId = "0",
        recordsByDate = placeholderRecords
    )
}

/**
 * Maps each known primaryMood to a pastel tile color. Any other value gets the same color as a day
 * with no record.
 */
private fun getTileBackgroundColor(primaryMood: String): Color = when (primaryMood) {
    "CALM", "CONTENT" -> Color(0xFFE4F8FF)
    "GRATEFUL", "EXCITED", "JOYFUL" -> Color(0xFFFFF0D9)
    "STRESSED", "ANXIOUS", "TIRED" -> Color(0xFFEDFBEA)
    "SAD", "LONELY", "OVERWHELMED", "ANGRY" -> Color(0xFFF0ECFC)
    else -> moodEmptyTileBackgroundColor
}

/**
 * Returns null for any unknown name, and MoodGridItem then draws no image.
 */
internal fun getMoodImageResId(imageName: String): Int? = when (imageName) {
    "feeling_angry" -> R.drawable.feeling_angry
    "feeling_anxious" -> R.drawable.feeling_anxious
    "feeling_calm" -> R.drawable.feeling_calm
    "feeling_content" -> R.drawable.feeling_content
    "feeling_excited" -> R.drawable.feeling_excited
    "feeling_grateful" -> R.drawable.feeling_grateful
    "feeling_joyful" -> R.drawable.feeling_joyful
    "feeling_lonely" -> R.drawable.feeling_lonely
    "feeling_overwhelmed" -> R.drawable.feeling_overwhelmed
    "feeling_sad" -> R.drawable.feeling_sad
    "feeling_stressed" -> R.drawable.feeling_stressed
    "feeling_tired" -> R.drawable.feeling_tired
    else -> null
}
