/*
 * Draws the parts of a workout calendar widget: a sized badge, a month grid handed the set of
 * workout days, and a summary card showing distance or calories. The three composables share one
 * pattern. Each folds whether each argument changed into a $dirty mask, runs the body or skips to
 * the group end, then registers a restart block that calls again with the same arguments.
 * buildCaloriesLabel formats calories for the summary, and the static constants give colours and
 * padding sizes.
 */
package unnamed;

import android.content.Context;

import com.fensarix.fito.R;

import java.text.Format;
import java.text.NumberFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

public abstract class WorkoutWidgetComposables {

    public static final long AccentColor = ColorFactory.fromArgb(4293943388L);
    public static final long DarkTextColor = ColorFactory.fromArgb(4281545523L);
    public static final long GrayTextColor = ColorFactory.fromArgb(4289374890L);
    public static final long LightBackgroundColor = ColorFactory.fromArgb(4294309365L);
    public static final long LightGrayColor = ColorFactory.fromArgb(4291348680L);
    /**
     * Set in the static block to 20, 2, 14 and 6; ShowWorkoutSummary combines them into its
     * padding.
     */
    public static final float PaddingStart;
    public static final float PaddingTop;
    public static final float PaddingLarge;
    public static final float PaddingSmall;

    public static final void ShowWidgetBadge(
            final Integer badgeCount,
            final boolean useAccent,
            final WidgetPadding widgetPadding,
            final ActionResult composer,
            final int $changed
    ) {
        final RecomposingComposer $composer = (RecomposingComposer) composer;
        $composer.startRestartGroup(1801581528);
        int $dirty = $changed;
        // Each argument owns a slot of the mask: 4, 32 or 256 when the composer reports it
        // changed, and 2, 16 or 128 when not.
        $dirty |= $composer.changed(badgeCount) ? 4 : 2;
        $dirty |= $composer.changed(useAccent) ? 32 : 16;
        $dirty |= $composer.changed(widgetPadding) ? 256 : 128;
        // (dirty & 147) equals 146 exactly when bits 2, 16 and 128 are set and bit 1 is clear;
        // only then is shouldExecute told that nothing changed.
        if ($composer.shouldExecute($dirty & 1, ($dirty & 147) != 146)) {
            // The badge's height comes from widgetPadding.top and its width from
            // widgetPadding.start.
            final Modifier modifier = ModifierHelpers.width(
                    ModifierHelpers.height(
                            EmptyModifier.INSTANCE,
                            widgetPadding.top
                    ),
                    widgetPadding.start
            );
            final ComposableLambda content = ComposableLambdas.rememberComposableLambda(
                    -391798854,
                    new WidgetBadgeContent(widgetPadding, badgeCount, useAccent),
                    $composer
            );
            BadgeSurface.draw(modifier, BadgeDefaults.shape, content, $composer, 384, 0);
        } else {
            $composer.skipToGroupEnd();
        }
        final ScopeUpdateScope endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart block keeps the original $changed rather than $dirty, so the next run
            // recomputes the change bits.
            endRestartGroup.block = new WidgetBadgeContent(badgeCount, useAccent, widgetPadding, $changed);
        }
    }

    public static final void ShowMonthGrid(
            final WorkoutCalendarData widgetData,
            final WidgetPadding widgetPadding,
            final ActionResult composer,
            final int $changed
    ) {
        final RecomposingComposer $composer = (RecomposingComposer) composer;
        $composer.startRestartGroup(-1730507432);
        int $dirty = $changed;
        $dirty |= $composer.changedInstance(widgetData) ? 4 : 2;
        $dirty |= $composer.changed(widgetPadding) ? 32 : 16;
        // Two argument slots here, so the test is mask 19 against 18.
        if ($composer.shouldExecute($dirty & 1, ($dirty & 19) != 18)) {
            final Locale locale = Locale.getDefault();
            final DayOfWeek dayOfWeek = WeekFields.of(locale).getFirstDayOfWeek();
            // Five E letters select the narrow weekday text.
            final DateTimeFormatter patternFormatter = DateTimeFormatter.ofPattern("EEEEE", locale);
            final IntRange weekdayRange = Ranges.range(0, 7);
            final ArrayList weekdayLabels = new ArrayList<>(
                    CollectionUtils.collectionSizeOrDefault(weekdayRange, 10)
            );
            final Iterator iterator = weekdayRange.iterator();
            while (true) {
                final IntRangeIterator rangeIterator = (IntRangeIterator) iterator;
                if (!rangeIterator.hasNext) {
                    break;
                }
                // Labels start at the locale's first weekday: with Monday first, index 0 is Monday
                // and index 6 is Sunday.
                weekdayLabels.add(patternFormatter.format(dayOfWeek.plus(rangeIterator.nextInt())));
            }
            final Locale locale2 = Locale.getDefault();
            final DayOfWeek dayOfWeek2 = WeekFields.of(locale2).getFirstDayOfWeek();
            // widgetData's year and month pick the first day of the month, whose weekday and
            // length drive the cell layout.
            final LocalDate firstDay = LocalDate.of(widgetData.year(), widgetData.month(), 1);
            final DayOfWeek day = firstDay.getDayOfWeek();
            // Empty cells before the first day so that it lands in its weekday column
            final int firstDayOfMonth = (day.getValue() - dayOfWeek2.getValue() + 7) % 7;
            final int daysInMonth = firstDay.lengthOfMonth();
            final ArrayList days = new ArrayList<>();
            // Example: a month starting on Wednesday (3) in a Sunday-first locale (7) gives (3 - 7
            // + 7) % 7 = 3 null cells, for Sunday to Tuesday.
            for (int i = 0; i < firstDayOfMonth; ++i) {
                days.add(null);
            }
            for (int dayNumber = 1; dayNumber <= daysInMonth; ++dayNumber) {
                days.add(Integer.valueOf(dayNumber));
            }
            // Pad the last week up to seven cells
            for (int trailingNullDays = days.size() % 7; trailingNullDays > 0 && trailingNullDays < 7; ++trailingNullDays) {
                days.add(null);
            }
            // Nulls mark blank cells and Integers mark day numbers; this list, the labels and the
            // workout days go to the grid content lambda.
            final Set workoutDays = widgetData.workoutDays();
            final ComposableLambda composableLambda = ComposableLambdas.rememberComposableLambda(
                    2055643726,
                    new ComposeSwitchLambda(widgetPadding, days, weekdayLabels, workoutDays, 7),
                    $composer
            );
            CalendarScaffold.draw(null, 0, 1, composableLambda, $composer, 3072, 3);
        } else {
            $composer.skipToGroupEnd();
        }
        final ScopeUpdateScope endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new LambdaDispatcher(
                    widgetData,
                    widgetPadding,
                    $changed,
                    9
            );
        }
    }

    public static final void ShowWorkoutSummary(
            final WorkoutCalendarData widgetData,
            final ActionResult composer,
            final int $changed
    ) {
        final RecomposingComposer $composer = (RecomposingComposer) composer;
        $composer.startRestartGroup(-1787094423);
        int $dirty = $changed;
        $dirty |= $composer.changedInstance(widgetData) ? 4 : 2;
        // One argument slot, so the test is (dirty & 3) against 2.
        if ($composer.shouldExecute($dirty & 1, ($dirty & 3) != 2)) {
            // The context supplies the unit strings, and SIZE provides the packed widget size
            // whose width decides compactness.
            final Context context = (Context) $composer.consume(WidgetStateKeys.CONTEXT);
            // Widgets narrower than 320 get the compact sizes: padding 12 and tiles 108 by 108,
            // instead of 16 and 124 by 124.
            final boolean isCompact = SizeFormatter.getWidth(((SizeFormatter) $composer.consume(
                    WidgetStateKeys.SIZE
            )).packedValue) < 320.0f;
            final float widgetPadding = isCompact ? 12.0f : 16.0f;
            final float tileWidth = isCompact ? 108.0f : 124.0f;
            final float tileHeight = isCompact ? 108.0f : 124.0f;
            // With the static values this is (20, 22, 22, 20).
            final WidgetPadding padding = new WidgetPadding(
                    WorkoutWidgetComposables.PaddingStart,
                    WorkoutWidgetComposables.PaddingTop + WorkoutWidgetComposables.PaddingStart,
                    WorkoutWidgetComposables.PaddingTop + WorkoutWidgetComposables.PaddingStart,
                    WorkoutWidgetComposables.PaddingLarge + WorkoutWidgetComposables.PaddingSmall
            );
            final WidgetBounds bounds = new WidgetBounds(widgetPadding, tileWidth, tileHeight, padding);
            final ValueWithUnit valueWithUnit2;
            if (widgetData.isDistance()) {
                final double distance = widgetData.distance();
                final String unit = widgetData.unit();
                final Locale locale = Locale.getDefault();
                final NumberFormat numberFormat = NumberFormat.getNumberInstance(locale);
                // Zero to one fraction digit: 5234 m shows as 5.2 km, or as 3.3 mi after dividing
                // by 1609.344.
                numberFormat.setMaximumFractionDigits(1);
                numberFormat.setMinimumFractionDigits(0);
                // Only a unit equal to MILES selects miles; any other value falls through to
                // kilometres.
                if (Checks.areEqual(unit, "MILES")) {
                    // Distance is stored in metres
                    valueWithUnit2 = new ValueWithUnit(
                            Objects.requireNonNull(
                                    numberFormat.format(distance / 1609.344)
                            ),
                            Objects.requireNonNull(context.getString(R.string.workout_calendar_widget_unit_mi))
                    );
                } else {
                    final double value = distance / 1000.0;
                    valueWithUnit2 = new ValueWithUnit(
                            Objects.requireNonNull(
                                    numberFormat.format(value)
                            ),
                            Objects.requireNonNull(context.getString(R.string.workout_calendar_widget_unit_km))
                    );
                }
            } else {
                valueWithUnit2 = buildCaloriesLabel(widgetData.calories(), context);
            }
            final Modifier modifier = ModifierHelpers.fillMaxSize(EmptyModifier.INSTANCE);
            final long surfaceColor = WidgetColors.SURFACE;
            final Modifier backgroundModifier = WidgetBackground.applyTo(
                    BackgroundModifiers.background(modifier, new FixedColor(surfaceColor))
            );
            // No click actions are attached, because the action list is built from an empty array.
            final ActionList actions = ArrayUtils.toList(
                    Arrays.copyOf(new WidgetAction[0], 0)
            );
            // The compact-dependent padding value and 12 are passed to SizeModifiers.sized, along
            // with the background and the empty actions.
            final Modifier modifier2 = SizeModifiers.sized(
                    ModifierOps.then(backgroundModifier, new ModifierWrapper(actions)),
                    widgetPadding,
                    12.0f
            );
            final ComposableLambda content = ComposableLambdas.rememberComposableLambda(
                    -603995955,
                    new WorkoutSummaryContent(bounds, widgetData, context, valueWithUnit2),
                    $composer
            );
            CardSurface.draw(modifier2, 0, 1, content, $composer, 3072, 2);
        } else {
            $composer.skipToGroupEnd();
        }
        final ScopeUpdateScope endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new WorkoutSummaryUpdate(widgetData, $changed, 17);
        }
    }

    /**
     * Formats calories as a whole number with the default locale's grouping, e.g. 1250 becomes
     * 1,250 in an English locale, and pairs it with the kcal unit string.
     */
    public static final ValueWithUnit buildCaloriesLabel(
            final int calories,
            final Context context
    ) {
        final Locale locale = Locale.getDefault();
        final Format integerFormat = NumberFormat.getIntegerInstance(locale);
        return new ValueWithUnit(
                Objects.requireNonNull(integerFormat.format(Integer.valueOf(calories))),
                Objects.requireNonNull(
                        context.getString(R.string.workout_calendar_widget_unit_kcal)
                )
        );
    }

    static {
        PaddingStart = 20.0f;
        PaddingTop = 2.0f;
        PaddingLarge = 14.0f;
        PaddingSmall = 6.0f;
    }
}
