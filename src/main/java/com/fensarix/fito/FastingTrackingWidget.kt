/*
 * Renders the fasting home-screen widget with Glance in three looks: a sign-in prompt, an idle
 * card with the plan and an illustration, and an in-progress card with a running timer and either
 * a progress ring or a completion image. The widget class hands composition to
 * fastingWidgetContent in exact size mode, so each composable reads LocalSize and sizes its images
 * through helpers that subtract fixed dp heights for the text rows. isReachedGoal, getProgress and
 * formatElapsedTime turn targetFastingMinutes into milliseconds and compare it with a timestamp
 * passed in by the caller. Every card opens the "fasting" deep link when tapped, and the
 * background and ring are bitmaps drawn at three times their dp size.
 */
package com.fensarix.fito

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import androidx.glance.state.GlanceStateDefinition
import com.fensarix.expo.widgetkit.WidgetKitGlanceStateDefinition
import android.os.SystemClock
import android.widget.RemoteViews
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.ImageProvider
import androidx.glance.Image
import androidx.glance.LocalContext
import androidx.glance.LocalSize
import androidx.glance.appwidget.AndroidRemoteViews
import androidx.glance.appwidget.cornerRadius
import androidx.glance.action.clickable
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.ContentScale
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/**
 * Glance entry point that delegates all content to fastingWidgetContent and takes its state from
 * WidgetKitGlanceStateDefinition.
 */
class FastingTrackingWidget : GlanceAppWidget() {
	/**
	 * Exact mode makes LocalSize report the real widget size and recomposes on resize, and every
	 * size helper below depends on that.
	 */
	override val sizeMode: SizeMode = SizeMode.Exact

	/**
	 * A new definition object is built on each read of this property.
	 */
	override val stateDefinition: GlanceStateDefinition<*>
		get() = WidgetKitGlanceStateDefinition()

	override suspend fun provideGlance(context: Context, id: GlanceId) {
		provideContent { fastingWidgetContent() }
	}
}

private const val fastingWidgetDataKey = "FASTING_WIDGET_DATA"
/**
 * The gradient starts as green at alpha 51 of 255 (about 20%) and fades to endColor 0, which as an
 * ARGB int is fully transparent.
 */
private val fastingBgStartColor = android.graphics.Color.argb(51, 109, 220, 81)
private val fastingBgEndColor = 0
/**
 * Track colour drawn behind the progress arc.
 */
val fastingTrack = android.graphics.Color.parseColor("#E5E5E5")
/**
 * getFastingIdleTopContentHeight adds the title and plan heights to get the idle header height.
 */
private const val fastingIdleTitleHeightDp = 24f
private const val fastingIdlePlanHeightDp = 16f
private const val fastingIdleIconHeightDp = 32f
private const val fastingIdleImageAspectRatio = 0.75f
private const val fastingIdleImageHorizontalPaddingDp = 8f
/**
 * getFastingRingSizeValue adds these five in-progress values (12+12+24+16+12) into 76 dp reserved
 * around the ring.
 */
private const val fastingProgressTopPaddingDp = 12f
private const val fastingProgressTopSpacingDp = 12f
private const val fastingProgressTimerHeightDp = 24f
private const val fastingProgressDescriptionHeightDp = 16f
private const val fastingProgressBottomSpacingDp = 12f
private const val fastingCompletedDescriptionSpacingDp = 4f
private const val fastingCompletedDescriptionHeightDp = 16f
/**
 * Side padding of the in-progress column, which getFastingCompletedImageSize subtracts twice from
 * the width.
 */
private const val fastingCompletedHorizontalPaddingDp = 12f
/**
 * The green checkmark circle is 14 dp and holds an 8 dp icon.
 */
private const val fastingCompletedCheckmarkContainerSizeDp = 14f
private const val fastingCompletedCheckmarkIconSizeDp = 8f

/**
 * Both string helpers read LocalContext, so they can only be called inside a Glance composition.
 */
@Composable
fun getFastingSignInHint(): String {
  val context = LocalContext.current
  return context.getString(R.string.widget_sign_in_hint)
}

@Composable
fun getFastingTitle(): String {
  val context = LocalContext.current
  return context.getString(R.string.fasting_widget_title)
}

/**
 * A white rounded card with a centred hint; tapping anywhere on it opens the "fasting" deep link.
 */
@Composable
fun FastingSignInWidget() {
  val context = LocalContext.current
  Box(
    modifier = GlanceModifier
      .fillMaxSize()
      .background(Color.White)
      .cornerRadius(android.R.dimen.system_app_widget_background_radius)
      .clickable(createWidgetDeepLinkAction(context, "fasting")),
    contentAlignment = Alignment.Center,
  ) {
    Text(
      text = getFastingSignInHint(),
      style = TextStyle(
        color = ColorProvider(Color(0xFF333333)),
        textAlign = TextAlign.Center,
      ),
    )
  }
}

/**
 * The header column and the image box are stacked in one Box and placed only by their top
 * paddings. Half of the leftover height goes above the header. Because the image is
 * bottom-aligned, the other half ends up between the header and the image.
 */
@Composable
fun FastingIdleWidget(data: FastingWidgetData) {
  val size = LocalSize.current
  val planText = formatPlanText(data)
  // 24+16 = 40 dp with plan text; without it 24 dp is raised to the 32 dp floor, which matches the
  // icon circle.
  val topContentHeight = getFastingIdleTopContentHeight(
    hasPlanText = planText != null,
  )
  // For a 160x180 dp widget with a 40 dp header the result is (144, 108).
  val idleImageSize = getFastingIdleImageSize(
    widgetWidth = size.width.value,
    widgetHeight = size.height.value,
    imageTopPadding = topContentHeight,
  )
  // Continuing the example: (180 − 40 − 108) / 2 = 16 dp. The value is clamped to 0 when the
  // header and image overfill the height.
  val verticalPadding = max(0f, size.height.value - topContentHeight - idleImageSize.second) / 2f
  // 16 + 40 = 56 dp, so the image box starts below the header. The bottom-aligned 108 dp image
  // then sits at 72 to 180, leaving a 16 dp gap.
  val imageTopPadding = verticalPadding + topContentHeight

  Box(
    modifier = GlanceModifier
      .fillMaxSize()
      .background(Color.White)
      .cornerRadius(android.R.dimen.system_app_widget_background_radius),
  ) {
    // The background bitmap is drawn at 3x the dp size and cropped to fit; this layer also carries
    // the click action.
    Box(
      modifier = GlanceModifier
        .fillMaxSize()
        .background(
          ImageProvider(
            BackgroundDrawer.createBackgroundBitmap(
              context = LocalContext.current,
              width = (size.width.value * 3).toInt(),
              height = (size.height.value * 3).toInt(),
              startColor = fastingBgStartColor,
              endColor = fastingBgEndColor,
            ),
          ),
          ContentScale.Crop,
        )
        .clickable(createWidgetDeepLinkAction(LocalContext.current, "fasting")),
    ) {
      Box(
        modifier = GlanceModifier.fillMaxSize(),
      ) {
        Column(
          modifier = GlanceModifier
            .fillMaxWidth()
            .padding(
              start = 8.dp,
              top = verticalPadding.dp,
              end = 8.dp,
              bottom = 0.dp,
            ),
          horizontalAlignment = Alignment.CenterHorizontally,
        ) {
          Box(
            modifier = GlanceModifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
          ) {
            Row(
              verticalAlignment = Alignment.CenterVertically,
            ) {
              // This 32 dp circle is why the header height never drops below 32.
              Box(
                modifier = GlanceModifier
                  .cornerRadius(100.dp)
                  .width(32.dp)
                  .height(32.dp)
                  .background(ColorProvider(Color(0xFF6DDC51))),
                contentAlignment = Alignment.Center,
              ) {
                Image(
                  provider = ImageProvider(R.drawable.fasting_active),
                  contentDescription = null,
                  colorFilter = androidx.glance.ColorFilter.tint(ColorProvider(Color.White)),
                  modifier = GlanceModifier.width(15.dp).height(15.dp),
                )
              }
              Spacer(modifier = GlanceModifier.width(8.dp))
              Column(
                horizontalAlignment = Alignment.Start,
              ) {
                Text(
                  text = getFastingTitle(),
                  style = TextStyle(
                    color = ColorProvider(Color(0xFF333333)),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                  ),
                )
                // The plan row is omitted when the target is 0 or less, matching the 16 dp dropped
                // from the header height.
                if (planText != null) {
                  Text(
                    text = planText,
                    style = TextStyle(
                      color = ColorProvider(Color(0xFFA0A0A0)),
                      fontSize = 12.sp,
                    ),
                  )
                }
              }
            }
          }
        }

        Box(
          modifier = GlanceModifier
            .fillMaxSize()
            .padding(
              start = 8.dp,
              top = imageTopPadding.dp,
              end = 8.dp,
              bottom = 0.dp,
            ),
          contentAlignment = Alignment.BottomCenter,
        ) {
          // The image is skipped when the widget leaves no width or height for it.
          if (idleImageSize.first > 0f && idleImageSize.second > 0f) {
            Image(
              provider = ImageProvider(R.drawable.fasting_idle),
              contentDescription = null,
              modifier = GlanceModifier
                .width(idleImageSize.first.dp)
                .height(idleImageSize.second.dp),
              contentScale = ContentScale.Fit,
            )
          }
        }
      }
    }
  }
}

/**
 * Draws one of two variants depending on reachedGoal. While running it shows the timer, a text
 * line and a ring bitmap. Once the goal is reached it shows the timer, a green checkmark and a
 * larger goal image with no ring.
 */
@Composable
fun FastingInProgressWidget(
  data: FastingWidgetData,
  timestamp: Long,
  reachedGoal: Boolean,
) {
  val size = LocalSize.current
  // FastingConfigurationManager supplies the configuration and its line, both keyed by user and
  // timestamp. The configuration also provides the ring's centre image unless the goal is reached.
  val lineFastingConfiguration =
    FastingConfigurationManager.getConfiguration(data.userId, timestamp)
  val line = FastingConfigurationManager.getLine(
    configuration = lineFastingConfiguration,
    timestamp = timestamp,
    userId = data.userId,
  )
  val imageResId =
    if (reachedGoal) R.drawable.fasting_reach_goal else lineFastingConfiguration.image
  // This text is displayed only when startTimestamp is null, so on screen it is always the zero
  // placeholder.
  val elapsedTimeText = data.startTimestamp?.let {
    formatElapsedTime(it, timestamp)
  } ?: "00:00:00"
  // A zero ring size when the goal is reached sends drawing to the completed-image branch below.
  val ringSize = if (reachedGoal) {
    0f
  } else {
    getFastingRingSizeValue(
      widgetWidth = size.width.value,
      widgetHeight = size.height.value,
    )
  }
  // The bitmap uses 3 pixels per dp and is at least 1 pixel. For example, a 124 dp ring gives 372
  // px, a stroke of 372 × 0.056 = 20.832 px and an inset of 372 × 0.024 = 8.928 px, so the
  // proportions hold at any size.
  val ringBitmapSize = max(1, (ringSize * 3f).toInt())
  val strokeWidthPx = ringBitmapSize * 0.056f
  val progressImageScale = 0.024f
  val progressImageInsetPx = ringBitmapSize * progressImageScale
  // Reaching the goal forces a full ring whatever the elapsed time.
  val progress = if (reachedGoal) {
    100
  } else {
    getProgress(data, timestamp)
  }
  // Computed only when the goal is reached; otherwise (0, 0) fails the size check, so a running
  // widget too small for a ring shows no image at all.
  val completedImageSize = if (reachedGoal) {
    getFastingCompletedImageSize(
      widgetWidth = size.width.value,
      widgetHeight = size.height.value,
    )
  } else {
    0f to 0f
  }
  Box(
    modifier = GlanceModifier
      .fillMaxSize()
      .background(Color.White)
      .cornerRadius(android.R.dimen.system_app_widget_background_radius),
  ) {
    Box(
      modifier = GlanceModifier
        .fillMaxSize()
        .background(
          ImageProvider(
            BackgroundDrawer.createBackgroundBitmap(
              context = LocalContext.current,
              width = (size.width.value * 3).toInt(),
              height = (size.height.value * 3).toInt(),
              startColor = fastingBgStartColor,
              endColor = fastingBgEndColor,
            ),
          ),
          ContentScale.Crop,
        )
        .clickable(createWidgetDeepLinkAction(LocalContext.current, "fasting")),
    ) {
      Box(
        modifier = GlanceModifier.fillMaxSize(),
      ) {
        Column(
          modifier = GlanceModifier
            .fillMaxWidth()
            .padding(
              start = fastingCompletedHorizontalPaddingDp.dp,
              top = fastingProgressTopPaddingDp.dp,
              end = fastingCompletedHorizontalPaddingDp.dp,
              bottom = 0.dp,
            ),
          horizontalAlignment = Alignment.CenterHorizontally,
        ) {
          // A live chronometer is used when the start is known; the static text covers the case
          // without a start.
          if (data.startTimestamp != null) {
            FastingChronometer(startTimestamp = data.startTimestamp)
          } else {
            Text(
              text = elapsedTimeText,
              style = TextStyle(
                color = ColorProvider(Color(0xFF333333)),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
              ),
            )
          }
          // The checkmark row takes the place of the text line once the goal is reached.
          if (reachedGoal) {
            Row(
              modifier = GlanceModifier.padding(
                start = 8.dp,
                top = 0.dp,
                end = 8.dp,
                bottom = 0.dp,
              ),
              verticalAlignment = Alignment.CenterVertically,
            ) {
              Box(
                modifier = GlanceModifier
                  .cornerRadius(50.dp)
                  .width(fastingCompletedCheckmarkContainerSizeDp.dp)
                  .height(fastingCompletedCheckmarkContainerSizeDp.dp)
                  .background(ColorProvider(Color(0xFF1E8401))),
                contentAlignment = Alignment.Center,
              ) {
                Image(
                  provider = ImageProvider(R.drawable.completed_check),
                  contentDescription = null,
                  modifier = GlanceModifier
                    .width(fastingCompletedCheckmarkIconSizeDp.dp)
                    .height(fastingCompletedCheckmarkIconSizeDp.dp),
                )
              }
            }
          } else {
            Text(
              text = line,
              modifier = GlanceModifier.padding(
                start = 8.dp,
                top = 0.dp,
                end = 8.dp,
                bottom = 0.dp,
              ),
              style = TextStyle(
                color = ColorProvider(Color(0xFF666666)),
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
              ),
              maxLines = 2,
            )
          }
        }

        // The ring or image box is pinned to the bottom with 12 dp spacing. The ring size already
        // excludes the header heights, so the two overlaid layers do not collide.
        Box(
          modifier = GlanceModifier
            .fillMaxSize()
            .padding(bottom = fastingProgressBottomSpacingDp.dp),
          contentAlignment = Alignment.BottomCenter,
        ) {
          // ringSize is 0 when the goal is reached, and also when the widget is under 76 dp tall
          // or has no width.
          if (ringSize > 0f) {
            val progressColor = android.graphics.Color.rgb(105, 226, 83)
            Image(
              provider = ImageProvider(
                FastingProgressBitmapDrawer.createBitmap(
                  context = LocalContext.current,
                  progress = progress,
                  size = ringBitmapSize,
                  strokeWidth = strokeWidthPx,
                  backgroundColor = fastingTrack,
                  foregroundColor = progressColor,
                  imageResId = imageResId,
                  imageInset = progressImageInsetPx,
                ),
              ),
              contentDescription = null,
              modifier = GlanceModifier
                .width(ringSize.dp)
                .height(ringSize.dp),
            )
          } else if (completedImageSize.first > 0f && completedImageSize.second > 0f) {
            // Fit keeps the drawable's aspect ratio inside the 4:3 box.
            Image(
              provider = ImageProvider(imageResId),
              contentDescription = null,
              modifier = GlanceModifier
                .width(completedImageSize.first.dp)
                .height(completedImageSize.second.dp),
              contentScale = ContentScale.Fit,
            )
          }
        }
      }
    }
  }
}

/**
 * Builds "fasting-eating" hours out of 24 with integer division. For example, 960 minutes gives
 * "16-8", 90 gives "1-23", and 1500 gives "25-0" because eating hours are clamped at 0.
 */
@Composable
private fun formatPlanText(data: FastingWidgetData): String? {
  if (data.targetFastingMinutes <= 0) {
    return null
  }
  val fastingHours = data.targetFastingMinutes / 60
  val eatingHours = max(0, 24 - fastingHours)
  return "$fastingHours-$eatingHours"
}

/**
 * Returns false without a start time or a positive target. A 960-minute target is 57,600,000 ms,
 * and the goal counts as reached from exactly that elapsed time onward.
 */
fun isReachedGoal(
  data: FastingWidgetData,
  timestamp: Long,
): Boolean {
  val startTimestamp = data.startTimestamp ?: return false
  // Converting to Long before multiplying keeps large minute counts from overflowing Int.
  val targetMs = data.targetFastingMinutes.toLong() * 60L * 1000L
  if (targetMs <= 0L) {
    return false
  }
  return timestamp - startTimestamp >= targetMs
}

/**
 * Returns the percentage truncated and clamped to 0..100. For example, 4 h into a 16 h target
 * gives 25, 99.9% gives 99, and a start time in the future gives 0.
 */
private fun getProgress(data: FastingWidgetData, timestamp: Long): Int {
  val startTimestamp = data.startTimestamp ?: return 0
  val targetMs = data.targetFastingMinutes.toLong() * 60L * 1000L
  if (targetMs <= 0L) {
    return 0
  }
  val elapsed = max(0L, timestamp - startTimestamp).toDouble()
  val progress = ((elapsed / targetMs.toDouble()) * 100.0).toInt()
  return min(100, max(0, progress))
}

/**
 * For example, 3,725,000 ms gives 3725 s, shown as "01:02:05". Hours are not capped, so 100 h
 * prints as "100:00:00".
 */
private fun formatElapsedTime(startTimestamp: Long, timestamp: Long): String {
  val elapsedSeconds = max(0L, timestamp - startTimestamp) / 1000L
  val hours = elapsedSeconds / 3600L
  val minutes = (elapsedSeconds % 3600L) / 60L
  val seconds = elapsedSeconds % 60L
  return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
}

/**
 * The ring is a square limited by the width and by the height minus 76 dp. For example, 150x200 dp
 * gives min(150, 124) = 124.
 */
private fun getFastingRingSizeValue(
  widgetWidth: Float,
  widgetHeight: Float,
): Float {
  val safeWidgetWidth = max(0f, widgetWidth)
  val reservedHeight = fastingProgressTopPaddingDp +
    fastingProgressTopSpacingDp +
    fastingProgressTimerHeightDp +
    fastingProgressDescriptionHeightDp +
    fastingProgressBottomSpacingDp
  return min(
    safeWidgetWidth,
    max(0f, widgetHeight - reservedHeight),
  ).coerceAtLeast(0f)
}

/**
 * The first value is used as the width and the second, 0.75 times it, as the height. Dividing
 * maxHeight by 0.75 turns the height limit into a width limit, and 16 covers the 8 dp side padding
 * twice.
 */
private fun getFastingIdleImageSize(
  widgetWidth: Float,
  widgetHeight: Float,
  imageTopPadding: Float,
): Pair<Float, Float> {
  val maxWidth = max(0f, widgetWidth - 16f)
  val maxHeight = max(0f, widgetHeight - imageTopPadding)
  val imageHeight = min(maxWidth, maxHeight / 0.75f).coerceAtLeast(0f)
  return imageHeight to imageHeight * 0.75f
}

/**
 * Header height: the title plus the optional plan row, but never less than 32 dp.
 */
private fun getFastingIdleTopContentHeight(
  hasPlanText: Boolean,
): Float {
  val planHeight = if (hasPlanText) fastingIdlePlanHeightDp else 0f
  return max(32f, fastingIdleTitleHeightDp + planHeight)
}

/**
 * Subtracts 64 dp for the timer and checkmark rows plus 12 dp bottom spacing. For example, 150x200
 * gives maxWidth 126 and maxHeight 124, so the result is (126, 94.5).
 */
private fun getFastingCompletedImageSize(
  widgetWidth: Float,
  widgetHeight: Float,
): Pair<Float, Float> {
  val maxWidth = max(0f, widgetWidth - fastingCompletedHorizontalPaddingDp * 2f)
  val maxHeight =
    max(
      0f,
      widgetHeight
        - 64f
        - fastingProgressBottomSpacingDp,
    )
  val imageHeight = min(maxWidth, maxHeight / 0.75f).coerceAtLeast(0f)
  return imageHeight to imageHeight * 0.75f
}

/**
 * Moves the wall-clock start onto the elapsedRealtime timebase that a RemoteViews chronometer
 * counts from. The chronometer ticks on its own between widget updates. A start 90 minutes ago
 * sets the base 5,400,000 ms before now, and a start in the future is clamped so the count begins
 * at zero.
 */
@Composable
fun FastingChronometer(startTimestamp: Long) {
  val relativeStartMs = (System.currentTimeMillis() - startTimestamp).coerceAtLeast(0L)
  val base = SystemClock.elapsedRealtime() - relativeStartMs
  val container = RemoteViews(
    LocalContext.current.packageName,
    R.layout.widget_fasting_chronometer,
  )
  // "%s" shows the chronometer's own elapsed-time text, and true starts it running.
  container.setChronometer(
    R.id.fasting_chronometer,
    base,
    "%s",
    true,
  )
  AndroidRemoteViews(container)
}
