/*
 * Widget composables for fasting: a progress bar sized from the available widget area, a status
 * panel with a day-stable motivational message, elapsed time and percent progress, a tappable icon
 * that opens the fasting screen, and a live chronometer drawn through RemoteViews. Each function
 * follows the same composer protocol. It starts a restart group, then uses change bits to decide
 * whether to run or skip. Running emits a full-size Box whose content lambda gets the computed
 * layout numbers. Last, it registers a restart lambda so the runtime can recompose with the same
 * arguments. Size and context come from composition locals.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.widget.RemoteViews;

import com.fensarix.fito.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;

public abstract class FastingComposablesKt {
    public static final int GRAY_TRACK = Color.parseColor("#E5E5E5");
    /**
     * Green at alpha 51 of 255, which is 20 percent opacity.
     */
    public static final int ZONE_TINT = Color.argb(51, 109, 220, 81);

    public static final void FastingProgressBar(final FastingState state, ActionResult actionResult, final int i) {
        Composer composer = (Composer) actionResult;
        composer.startRestartGroup(-761906005);
        // Change bits for state are 4 when it changed and 2 when unchanged, merged with the
        // caller's flags; the body below runs unless the low two bits are exactly 2.
        int i2 = (composer.changedInstance(state) ? 4 : 2) | i;
        if (composer.shouldExecute(i2 & 1, (i2 & 3) != 2)) {
            final SizeFormatter sizeFormatter = (SizeFormatter) composer.consume(WidgetStateKeys.LOCAL_SIZE);
            composer.startReplaceGroup(277917357);
            String str;
            // A target of 0 or less shows no label and leaves str null.
            if (state.getTargetMinutes() <= 0) {
                composer.endGroup(false);
                str = null;
            } else {
                int hours = state.getTargetMinutes() / 60;
                // For example, 960 minutes gives 16 hours and the label "16-8"; the second number
                // is 24 minus the hours, never below 0.
                str = hours + "-" + Math.max(0, 24 - hours);
                composer.endGroup(false);
            }
            // Reserved header height is 40 with a label and 24 without, raised to at least 32, so
            // the result is 40 or 32.
            final float fMax = Math.max(32.0f, str != null ? 40.0f : 24.0f);
            float width = SizeFormatter.width(sizeFormatter.packedValue);
            float height = SizeFormatter.height(sizeFormatter.packedValue);
            // The bar width is the smaller of width minus 16 and the height left after the header
            // divided by 0.75, so a 4:3 bar fits both ways; for example, 200x150 with a label
            // gives min(184, 110/0.75 ≈ 146.7) = 146.7 and a bar height of 110.
            final float barWidth = Math.max(0.0f, Math.min(Math.max(0.0f, width - 16.0f), Math.max(0.0f, height - fMax) / 0.75f));
            final float barHeight = 0.75f * barWidth;
            // Centres header plus bar vertically; in the example, (150-40-110)/2 = 0.
            final float top = Math.max(0.0f, SizeFormatter.height(sizeFormatter.packedValue) - fMax - barHeight) / 2.0f;
            BoxLayout.box(SizeModifiers.fillMaxSize(BackgroundModifiers.background(ModifierHelpers.expand(EmptyModifier.EMPTY), ColorValue.BACKGROUND)), null, ComposableLambdas.remember(-1531870963, new ProgressContentLambda(top, top + fMax, str, barWidth, barHeight, 0), composer), composer, 384, 2);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // Lets recomposition call this function again with the same state and flags.
            scope.updateBlock = new RestartLambda(state, i, 17);
        }
    }

    public static final void FastingStatusText(final FastingState state, final long j, final boolean z, ActionResult actionResult, final int i) {
        Float zero = 0.0f;
        Composer composer = (Composer) actionResult;
        composer.startRestartGroup(2053030365);
        // Packs change bits for state, j and z into 2-bit slots; the body is skipped only when the
        // bits masked by 147 equal 146, the all-unchanged pattern 2+16+128.
        int i2 = i | (composer.changedInstance(state) ? 4 : 2) | (composer.changedLong(j) ? 32 : 16) | (composer.changedBoolean(z) ? 256 : 128);
        if (composer.shouldExecute(i2 & 1, (i2 & 147) != 146)) {
            final SizeFormatter sizeFormatter = (SizeFormatter) composer.consume(WidgetStateKeys.LOCAL_SIZE);
            String planId = state.getPlanId();
            planId.getClass();
            // Calendar fields 11 to 14 are hour of day, minute, second and millisecond, so zeroing
            // them truncates j to local midnight and keeps the choice fixed for the whole day.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(j);
            calendar.set(11, 0);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
            // The message comes from hashing the plan id plus the midnight millis, so one plan
            // gets the same message all day; floorMod keeps the index in range even when Math.abs
            // returns a negative for Integer.MIN_VALUE.
            LocalizedSticker localizedSticker = (LocalizedSticker) MotivationalMessages.messages.get(Math.floorMod(Math.abs(planId.concat(String.valueOf(calendar.getTimeInMillis())).hashCode()), MotivationalMessages.messages.size()));
            String planId2 = state.getPlanId();
            localizedSticker.getClass();
            Map map = localizedSticker.texts;
            planId2.getClass();
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTimeInMillis(j);
            calendar2.set(11, 0);
            calendar2.set(12, 0);
            calendar2.set(13, 0);
            calendar2.set(14, 0);
            // Same day-seeded hash, used below to pick one variant within the message text.
            int iAbs = Math.abs(planId2.concat(String.valueOf(calendar2.getTimeInMillis())).hashCode());
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            String script = locale.getScript();
            String str = "";
            // Chinese picks the zh-Hant text for script Hant and zh-Hans otherwise; other
            // languages use the bare language code, then fall back to English and then to an empty
            // string.
            String str2 = Checks.areEqual(language, "zh") ? Checks.areEqual(script, "Hant") ? (String) map.get("zh-Hant") : (String) map.get("zh-Hans") : (String) map.get(language);
            if (str2 == null) {
                str2 = (String) map.get("en");
            }
            if (str2 == null) {
                str2 = "";
            }
            // Splits the text on | into at most 6 variants and picks one with the day hash; str
            // stays empty when there are no parts.
            List parts = StringsJVM.split(str2, new String[]{"|"}, 6);
            if (!parts.isEmpty()) {
                str = (String) parts.get(Math.floorMod(iAbs, parts.size()));
            }
            // Reaching the goal replaces the message icon with the goal drawable.
            final int i3 = z ? R.drawable.fasting_reach_goal : localizedSticker.iconRes;
            Long startTime = state.getStartTime();
            String str3 = "00:00:00";
            if (startTime != null) {
                // Elapsed time is clamped at 0 for a start in the future; for example, 3,725,000
                // ms is 3725 s, shown as 01:02:05, and with no start time the text stays 00:00:00.
                long seconds = Math.max(0L, j - startTime.longValue()) / 1000L;
                Object[] objArr = {Long.valueOf(seconds / 3600L), Long.valueOf(seconds % 3600L / 60L), Long.valueOf(seconds % 60L)};
                str3 = String.format(Locale.US, "%02d:%02d:%02d", Arrays.copyOf(objArr, 3));
            }
            // The ring size is 0 once the goal is reached; otherwise it is the smaller of the
            // width and the height minus 76.
            final float f1 = z ? 0.0f : Math.max(0.0f, Math.min(Math.max(0.0f, SizeFormatter.width(sizeFormatter.packedValue)), Math.max(0.0f, SizeFormatter.height(sizeFormatter.packedValue) - 76.0f)));
            // Scales by 3 with a floor of 1; for example, f1 100 gives 300, then 300*0.056 = 16.8
            // and 300*0.024 = 7.2.
            int iMax = Math.max(1, (int) (3.0f * f1));
            final int i4 = iMax;
            final float f2 = iMax * 0.056f;
            final float f = iMax * 0.024f;
            final int progress;
            if (z) {
                progress = 100;
            } else {
                Long start = state.getStartTime();
                if (start != null) {
                    long startMillis = start;
                    long target = state.getTargetMinutes() * 60 * 1000L;
                    if (target <= 0L) {
                        progress = 0;
                    } else {
                        // Percent of the target elapsed, clamped to 0..100; for example, 8 h into
                        // a 960-minute target is 28,800,000/57,600,000 = 50.
                        progress = Math.min(100, Math.max(0, (int) ((double) Math.max(0L, j - startMillis) / target * 100.0)));
                    }
                } else {
                    progress = 0;
                }
            }
            Pair pair;
            // Only the goal state gets a 4:3 box, with width minus 24 against height minus 76
            // divided by 0.75; otherwise both sizes are zero.
            if (z) {
                float width = SizeFormatter.width(sizeFormatter.packedValue);
                float height = SizeFormatter.height(sizeFormatter.packedValue);
                float side = Math.max(0.0f, Math.min(Math.max(0.0f, width - 24.0f), Math.max(0.0f, height - 64.0f - 12.0f) / 0.75f));
                pair = new Pair(Float.valueOf(side), Float.valueOf(0.75f * side));
            } else {
                pair = new Pair(zero, zero);
            }
            final float fFloatValue = ((Number) pair.getFirst()).floatValue();
            final float fFloatValue2 = ((Number) pair.getSecond()).floatValue();
            BoxLayout.box(SizeModifiers.fillMaxSize(BackgroundModifiers.background(ModifierHelpers.expand(EmptyModifier.EMPTY), ColorValue.BACKGROUND)), null, ComposableLambdas.remember(-1387721157, new StatusContentLambda(state, str3, z, str, f1, progress, i4, f2, i3, f, f1, fFloatValue, fFloatValue2, 0), composer), composer, 384, 2);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new StatusTextRestart(state, j, z, i);
        }
    }

    public static final void FastingIcon(ActionResult actionResult, final int i) {
        Composer composer = (Composer) actionResult;
        composer.startRestartGroup(1711711421);
        // There is no argument to track, so the body runs whenever the caller's flags are
        // non-zero.
        if (composer.shouldExecute(i & 1, i != 0)) {
            // Fills the widget and opens the fasting screen on tap.
            BoxLayout.box(ClickModifiers.clickable(SizeModifiers.fillMaxSize(BackgroundModifiers.background(ModifierHelpers.expand(EmptyModifier.EMPTY), ColorValue.BACKGROUND)), WidgetActions.openScreen((Context) composer.consume(WidgetStateKeys.LOCAL_CONTEXT), "fasting")), Alignments.CENTER, IconContent.CONTENT, composer, 384, 0);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new IconRestart(i);
        }
    }

    public static final void FastingChronometer(final long j, ActionResult actionResult, final int i) {
        Composer composer = (Composer) actionResult;
        composer.startRestartGroup(1876503889);
        int i2 = (composer.changedLong(j) ? 4 : 2) | i;
        if (composer.shouldExecute(i2 & 1, (i2 & 3) != 2)) {
            // Converts the wall-clock start j into an elapsedRealtime base, because Chronometer
            // counts on the monotonic clock; a start in the future is clamped to now.
            long elapsed = Math.max(0L, System.currentTimeMillis() - j);
            final long base = SystemClock.elapsedRealtime() - elapsed;
            final RemoteViews remoteViews = new RemoteViews(((Context) composer.consume(WidgetStateKeys.LOCAL_CONTEXT)).getPackageName(), R.layout.widget_fasting_chronometer);
            // The format "%s" shows the plain elapsed time, and true starts it ticking, so the
            // widget updates itself between recompositions.
            remoteViews.setChronometer(R.id.fasting_chronometer, base, "%s", true);
            RemoteViewsHost.render(remoteViews, null, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new ChronometerRestart(j, i);
        }
    }
}
