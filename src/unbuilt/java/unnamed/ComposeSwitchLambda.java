/*
 * Holds several unrelated composable bodies in one callable object, picked by an integer kind:
 * case 0 is a lazy layout with optional prefetching, 1 is a required non-blank label, 2 is a
 * slider thumb or custom slot, 3 is an animated tab item, 4 is a streak widget summary, 5 is a
 * blinking text cursor modifier, 6 is a plain or rich tooltip, and any other kind is a calendar
 * grid widget. Each kind reads its four captured objects, casts them to the types that branch
 * expects and then renders through the composer or widget scope passed to invoke. Values that must
 * last across recompositions are kept in the composer's remembered slots, each created once when
 * the slot still holds the empty marker and rebuilt only when its keys report a change. Kind 5
 * returns a modifier; every other branch returns Unit, apart from a null return when a goal type
 * has no branch.
 */
package unnamed;

import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.fensarix.fito.R;

import expo.modules.kotlin.views.ExpoComposeView;
import expo.modules.ui.PlainTooltipView;
import expo.modules.ui.RichTooltipView;
import expo.modules.ui.SliderProps;
import expo.modules.ui.SlotView;

import java.text.NumberFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The four Object fields mean different things for each kind, so the constructor that built the
 * instance and the case in invoke must agree on both the order and the types. A mismatch fails
 * only at run time, with a ClassCastException at the casts inside invoke.
 */
public final class ComposeSwitchLambda implements ComposableLambda {
    /**
     * Selects the branch of invoke; any value from 7 up, and any negative value, falls through to
     * the calendar grid.
     */
    public final int kind;
    /**
     * The meaning of this field and the three after it depends on kind; for example, in case 4
     * they hold title, palette, widget data and locale, in that order.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * General constructor for every kind. The arguments arrive in field order, with kind last.
     */
    public ComposeSwitchLambda(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Shortcut for the label body. Only first, third and fourth are read by case 1, so
     * labelOptions is stored but never used there.
     */
    public ComposeSwitchLambda(Function2 function2, LabelOptions labelOptions, ComposableLambda composableLambda, ValueProvider valueProvider) {
        this.kind = 1;
        this.first = function2;
        this.second = labelOptions;
        this.third = composableLambda;
        this.fourth = valueProvider;
    }

    /**
     * Entry point called with the per-call arguments. Depending on kind, composable is a scope,
     * state holder, slot content or modifier, and composer is either a ComposerImpl or a widget
     * ComposableScope. Where changed is read, it is unboxed as an Integer of change flags.
     */
    @Override
    public final Object invoke(Object composable, Object composer, Object changed) {
        // Starting modifier used by the widget branches (case 4 and the calendar) for spacer and
        // row heights.
        EmptyWidgetModifier widgetModifier = EmptyWidgetModifier.INSTANCE;
        // Marker that rememberedValue returns for a slot with nothing stored yet. Each "== parent"
        // test below means "first composition of this slot", so the value is created once and then
        // reused.
        EmptyToken parent = ComposerConstants.EMPTY;

        switch (kind) {
            // Lazy layout host. It remembers an item content factory and a subcompose state, wires
            // prefetching only when a prefetch state is supplied, and finally measures through a
            // subcompose layout.
            case 0: {
                PrefetchScheduler existingScheduler = null;
                PrefetchState prefetchState = (PrefetchState) first;
                ModifierChain modifier = (ModifierChain) second;
                LazyMeasurePolicy measurePolicy = (LazyMeasurePolicy) third;
                ItemProviderState itemProvider = (ItemProviderState) fourth;
                StateHolder stateHolder = (StateHolder) composable;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // Remembered slots are read in call order, so this factory slot must stay ahead of
                // the subcompose state slot. The factory is never rebuilt here, even if the item
                // provider changes.
                Object factoryValue = composerImpl.rememberedValue();
                if (factoryValue == parent) {
                    factoryValue = new ItemContentFactory(stateHolder, new ProviderLambda(itemProvider, 8));
                    composerImpl.updateRememberedValue(factoryValue);
                }
                ItemContentFactory factory = (ItemContentFactory) factoryValue;
                Object stateValue = composerImpl.rememberedValue();
                if (stateValue == parent) {
                    // The reuse policy wraps the factory, so the subcompose state can reuse
                    // composed items that the factory reports as compatible.
                    stateValue = new SubcomposeState(new ItemReusePolicy(factory));
                    composerImpl.updateRememberedValue(stateValue);
                }
                SubcomposeState subcomposeState = (SubcomposeState) stateValue;
                // Both branches open and close a replace group, so the slot layout is the same
                // shape whether or not prefetching is used.
                if (prefetchState != null) {
                    composerImpl.startReplaceGroup(1743490539);
                    composerImpl.startReplaceGroup(887527095);
                    String fingerprint = Build.FINGERPRINT;
                    PrefetchScheduler scheduler;
                    // Under the Robolectric test runner, a remembered test scheduler is used
                    // instead of one tied to a real View.
                    if (fingerprint != null && fingerprint.equals("robolectric")) {
                        composerImpl.startReplaceGroup(1345548711);
                        Object testScheduler = composerImpl.rememberedValue();
                        if (testScheduler == parent) {
                            testScheduler = new TestPrefetchScheduler();
                            composerImpl.updateRememberedValue(testScheduler);
                        }
                        scheduler = (TestPrefetchScheduler) testScheduler;
                        composerImpl.end(false);
                    } else {
                        composerImpl.startReplaceGroup(1345729441);
                        // The host view comes from the composition local. A different view makes
                        // changed true and forces the scheduler to be looked up again.
                        View view = (View) composerImpl.consume(AndroidCompositionLocals_androidKt.f);
                        boolean viewChanged = composerImpl.changed(view);
                        Object viewScheduler = composerImpl.rememberedValue();
                        if (viewChanged || viewScheduler == parent) {
                            // Reuse a scheduler already attached to the view, if any
                            Object tag = view.getTag(R.id.compose_prefetch_scheduler);
                            if (tag instanceof PrefetchScheduler) {
                                existingScheduler = (PrefetchScheduler) tag;
                            }
                            if (existingScheduler == null) {
                                viewScheduler = new ViewPrefetchScheduler(view);
                                view.setTag(R.id.compose_prefetch_scheduler, viewScheduler);
                            } else {
                                viewScheduler = existingScheduler;
                            }
                            composerImpl.updateRememberedValue(viewScheduler);
                        }
                        scheduler = (PrefetchScheduler) viewScheduler;
                        composerImpl.end(false);
                    }
                    composerImpl.end(false);
                    // These keys restart the disposable effect when any of them changes. The
                    // changed flags are combined with | rather than ||, so every changed call runs
                    // and its slot is consumed, keeping the slot order fixed.
                    Object[] keys = {prefetchState, factory, subcomposeState, scheduler};
                    boolean keysChanged = composerImpl.changed(prefetchState) | composerImpl.changedInstance(factory)
                            | composerImpl.changedInstance(subcomposeState) | composerImpl.changedInstance(scheduler);
                    Object effect = composerImpl.rememberedValue();
                    if (keysChanged || effect == parent) {
                        effect = new EffectLambda(prefetchState, factory, subcomposeState, scheduler, 5);
                        composerImpl.updateRememberedValue(effect);
                    }
                    // The effect is built from the prefetch state, the factory, the subcompose
                    // state and the scheduler, and is disposed and rebuilt whenever its keys
                    // change.
                    Effects.disposableEffect(keys, (Function1) effect, composerImpl);
                    composerImpl.end(false);
                } else {
                    composerImpl.startReplaceGroup(1744076749);
                    composerImpl.end(false);
                }
                int defaultValue = LazyLayoutConstants.DEFAULT_VALUE;
                if (prefetchState != null) {
                    // The prefetch element is appended to the caller's modifier only when
                    // prefetching is on. A null result from then keeps the original modifier.
                    ModifierChain combined = modifier.then(new PrefetchStateElement(prefetchState));
                    if (combined != null) {
                        modifier = combined;
                    }
                }
                // The measure block is rebuilt when the factory or the measure policy changes, so
                // measuring always uses the current item provider and policy.
                boolean policyChanged = composerImpl.changed(factory) | composerImpl.changed(measurePolicy);
                Object measureBlock = composerImpl.rememberedValue();
                if (policyChanged || measureBlock == parent) {
                    measureBlock = new MeasureBlock(17, factory, measurePolicy);
                    composerImpl.updateRememberedValue(measureBlock);
                }
                ComposeUtils.subcomposeLayout(subcomposeState, modifier, (Function2) measureBlock, composerImpl, 8);
                return Unit.INSTANCE;
            }
            // Label body that evaluates the label text, rejects a blank result and hands the text
            // to the shared renderer together with the style and colors.
            case 1: {
                Function2 labelProvider = (Function2) first;
                ComposableLambda textStyle = (ComposableLambda) third;
                ValueProvider colors = (ValueProvider) fourth;
                LabelScope labelScope = (LabelScope) composable;
                int flags = (Integer) changed;
                // When bits 1 and 2 are both clear, the caller has not said whether labelScope
                // changed, so it is compared here: changed sets 4 and unchanged sets 2.
                if ((flags & 6) == 0) {
                    flags |= ((ComposerImpl) composer).changed(labelScope) ? 4 : 2;
                }
                // The body may be skipped only when (flags & 0x13) is 18, that is, bit 1
                // (unchanged scope) and bit 4 are set and bit 0 is clear. For example, flags 18
                // gives 18, so the call asks shouldExecute to skip, while flags 4 gives 0 and
                // runs.
                boolean shouldRun = (flags & 0x13) != 18;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.shouldExecute(flags & 1, shouldRun)) {
                    String label = (String) labelProvider.invoke(composerImpl, 0);
                    // A blank label, such as an empty or whitespace-only string, goes to
                    // requireFailed with this message before anything is rendered.
                    if (StringUtils.isBlank(label)) {
                        Checks.requireFailed("Label must not be blank");
                    }
                    // Moves the scope's change bits into the renderer's flag slot for its third
                    // argument. For example, flags 4 becomes 4 << 9 = 2048, which fits inside mask
                    // 0x1c00; flags 6 becomes 3072.
                    Integer labelFlags = flags << 9 & 0x1c00;
                    LabelRenderer.INSTANCE.render(label, Boolean.TRUE, labelScope, textStyle, colors, composerImpl, labelFlags);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Slider thumb slot. A custom slot view takes priority; without one, the default thumb
            // is drawn using the slider's interaction source, colors and enabled state.
            case 2: {
                SlotView slotView = (SlotView) first;
                InteractionTracker interactionSource = (InteractionTracker) second;
                SliderPalette sliderColors = (SliderPalette) third;
                SliderProps props = (SliderProps) fourth;
                int flags = (Integer) changed;
                // Skipping is allowed only when (flags & 0x11) is 16. For example, flags 16 may
                // skip, while flags 17 (bit 0 set) always runs.
                boolean shouldRun = (flags & 0x11) != 16;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.shouldExecute(flags & 1, shouldRun)) {
                    if (slotView != null) {
                        composerImpl.startReplaceGroup(1826774330);
                        SlotScope slotScope = new SlotScope(null, null, null, 15);
                        composerImpl.startReplaceGroup(-79617960);
                        // The custom content is given an empty SlotScope built from three nulls
                        // and the value 15.
                        slotView.Content(slotScope, composerImpl, (ExpoComposeView.$stable | 8) << 3);
                        composerImpl.end(false);
                        composerImpl.end(false);
                    } else {
                        composerImpl.startReplaceGroup(1826863238);
                        // The default thumb follows props.getEnabled(), so a disabled slider draws
                        // a disabled thumb.
                        SliderParts.INSTANCE.thumb(interactionSource, null, sliderColors, props.getEnabled(), 0L, composerImpl, 196614);
                        composerImpl.end(false);
                    }
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                // Tab item. It compares this tab with the selected tab, animates alpha and scale
                // whenever selection changes, adds semantics for accessibility, and emits a box
                // layout node that wraps the caller's content.
                TabItem tab = (TabItem) first;
                TabItem selectedTab = (TabItem) second;
                TabCallbacks callbacks = (TabCallbacks) third;
                String description = (String) fourth;
                Function2 content = (Function2) composable;
                int flags = (Integer) changed;
                // When the content lambda's change bits are missing, an identity check fills them
                // in: 4 for a new instance and 2 for the same one.
                if ((flags & 6) == 0) {
                    flags |= ((ComposerImpl) composer).changedInstance(content) ? 4 : 2;
                }
                boolean shouldRun = (flags & 0x13) != 18;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.shouldExecute(flags & 1, shouldRun)) {
                    // Selection is found by equality rather than identity, so an equal TabItem
                    // instance still counts as selected.
                    boolean selected = Equality.areEqual(tab, selectedTab);
                    MotionSpec alphaSpec = ComposeUtils.motionSpec(composerImpl, 4);
                    boolean clickChanged = composerImpl.changed(tab) | composerImpl.changedInstance(callbacks);
                    Object clickValue = composerImpl.rememberedValue();
                    // The click handler is rebuilt only when the tab or the callbacks change, so
                    // the same handler instance is kept across unrelated recompositions.
                    if (clickChanged || clickValue == parent) {
                        clickValue = new TabClickLambda(28, tab, callbacks);
                        composerImpl.updateRememberedValue(clickValue);
                    }
                    ValueProvider onClick = (ValueProvider) clickValue;
                    Object alphaValue = composerImpl.rememberedValue();
                    if (alphaValue == parent) {
                        // The start value is fixed at first composition only: 1.0 if not selected,
                        // 0.0 if selected. Later changes in selection are handled by the launched
                        // task, not here.
                        alphaValue = Animatables.create(!selected ? 1.0F : 0.0F);
                        composerImpl.updateRememberedValue(alphaValue);
                    }
                    AnimatableValue alpha = (AnimatableValue) alphaValue;
                    boolean alphaChanged = composerImpl.changedInstance(alpha) | composerImpl.changed(selected)
                            | composerImpl.changedInstance(alphaSpec) | composerImpl.changed(onClick);
                    Object alphaTask = composerImpl.rememberedValue();
                    if (alphaChanged || alphaTask == parent) {
                        // The alpha task captures onClick as well as the target state, so it is
                        // rebuilt when the click handler is replaced.
                        alphaTask = new AlphaAnimationTask(alpha, selected, alphaSpec, onClick, null);
                        composerImpl.updateRememberedValue(alphaTask);
                    }
                    // Keyed on the selected flag, so the running animation is cancelled and
                    // relaunched each time selection flips.
                    Effects.launchedEffect(composerImpl, Boolean.valueOf(selected), (Function2) alphaTask);
                    AnimationStateHolder alphaState = alpha.state;
                    MotionSpec scaleSpec = ComposeUtils.motionSpec(composerImpl, 1);
                    Object scaleValue = composerImpl.rememberedValue();
                    if (scaleValue == parent) {
                        // Scale starts at 0.8 when first composed as selected and at 1.0
                        // otherwise; from then on, the task drives it toward the target for the
                        // current selection.
                        scaleValue = Animatables.create(selected ? 0.8F : 1.0F);
                        composerImpl.updateRememberedValue(scaleValue);
                    }
                    AnimatableValue scale = (AnimatableValue) scaleValue;
                    boolean scaleChanged = composerImpl.changedInstance(scale) | composerImpl.changed(selected)
                            | composerImpl.changedInstance(scaleSpec);
                    Object scaleTask = composerImpl.rememberedValue();
                    if (scaleChanged || scaleTask == parent) {
                        scaleTask = new ScaleAnimationTask(scale, selected, scaleSpec, null);
                        composerImpl.updateRememberedValue(scaleTask);
                    }
                    Effects.launchedEffect(composerImpl, Boolean.valueOf(selected), (Function2) scaleTask);
                    AnimationStateHolder scaleState = scale.state;
                    // Both axes read the same animated value, so the tab scales uniformly.
                    float scaleX = ((Number) scaleState.current.getValue()).floatValue();
                    float scaleY = ((Number) scaleState.current.getValue()).floatValue();
                    float alphaFraction = ((Number) alphaState.current.getValue()).floatValue();
                    // A graphics layer takes the animated scale and alpha, so animation frames
                    // change only drawing and not layout.
                    ModifierChain layered = GraphicsLayers.graphicsLayer(ModifierRoot.INSTANCE, scaleX, scaleY, alphaFraction, 0.0F, 0.0F, null, false, 1048568);
                    boolean semanticsChanged = composerImpl.changed(selected) | composerImpl.changed(tab) | composerImpl.changed(description);
                    Object semanticsValue = composerImpl.rememberedValue();
                    if (semanticsChanged || semanticsValue == parent) {
                        // The semantics block uses the selected flag, the description and the tab,
                        // and is rebuilt whenever any of them changes.
                        semanticsValue = new SemanticsLambda(selected, description, tab, 4);
                        composerImpl.updateRememberedValue(semanticsValue);
                    }
                    ModifierChain semanticModifier = SemanticsModifiers.semantics(layered, false, (Function1) semanticsValue);
                    // A box with default alignment that does not propagate minimum constraints
                    // holds the tab content.
                    LayoutPolicy boxPolicy = BoxLayouts.boxMeasurePolicy(Alignments.DEFAULT_ALIGNMENT, false);
                    int keyHash = Long.hashCode(composerImpl.compoundKeyHash);
                    LocalMap localMap = composerImpl.currentLocalMap();
                    ModifierChain materialized = ModifierMaterializer.materialize(composerImpl, semanticModifier);
                    // Reusable node emission: a new layout node is created while inserting and the
                    // existing one is reused otherwise. Policy, locals and key hash are set before
                    // the modifier, and only then is the child content emitted into the node.
                    composerImpl.startReusableNode();
                    if (composerImpl.inserting) {
                        composerImpl.createNode(LayoutNode.S);
                    } else {
                        composerImpl.useNode();
                    }
                    Updaters.set(composerImpl, boxPolicy, NodeUpdaters.SET_MEASURE_POLICY);
                    Updaters.set(composerImpl, localMap, NodeUpdaters.SET_LOCALS);
                    Updaters.set(composerImpl, keyHash, NodeUpdaters.SET_KEY_HASH);
                    Updaters.finish(composerImpl);
                    Updaters.set(composerImpl, materialized, NodeUpdaters.SET_MODIFIER);
                    // Only the content's own change bits (mask 0xe) are passed down to the child
                    // content.
                    InlineHelpers.emitContent(flags & 0xe, content, composerImpl, true);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                // Streak widget summary, drawn top to bottom as a widget row, a 15sp title, a
                // spacer, summary bars, another spacer and a 12sp "date · value" line. Both text
                // lines use the palette's text color.
                String title = (String) first;
                WidgetPalette palette = (WidgetPalette) second;
                StreakWidgetData widgetData = (StreakWidgetData) third;
                Locale locale = (Locale) fourth;
                ComposableScope composableScope = (ComposableScope) composer;
                WidgetRowLayout.row(null, 0, 1, ComposableLambdas.remember(1000964758, new WidgetContentLambda(10, widgetData, palette), composableScope), composableScope, 3072, 3);
                long titleSize = TextUnits.sp(15);
                int textColor = palette.textColor;
                long titleColor = Colors.fromArgb(textColor);
                FixedColor titleColorProvider = new FixedColor(titleColor);
                WidgetText.text(title, null, new WidgetTextStyle(titleColorProvider, new FontSize(titleSize), null, null, 124), 0, composableScope, 0, 10);
                WidgetSpacer.spacer(SizeModifiers.height(widgetModifier, 8.0F), composableScope, 0);
                SummaryBars.draw(widgetData.getStreakSummaries(), palette.chartColors, composableScope, 0);
                WidgetSpacer.spacer(SizeModifiers.height(widgetModifier, 8.0F), composableScope, 0);
                // Date and value both come from the first summary in the list, the same element
                // the bars start from.
                DateComponents dateComponents = ((StreakSummary) Lists.first(widgetData.getStreakSummaries())).getDateComponents();
                Log.d("ActivityWidget", "start formatDateComponents");
                LocalDate date;
                // Which date fields are present decides the date: a full year, month and day; a
                // year and month; or an ISO week and week year. Anything else falls back to today.
                // Each branch starts from today and replaces fields, so withDayOfMonth throws
                // DateTimeException for a day the month lacks, such as 31 in April.
                if (dateComponents.getYear() != null && dateComponents.getMonth() != null && dateComponents.getDay() != null) {
                    date = LocalDate.now().withYear(dateComponents.getYear()).withMonth(dateComponents.getMonth()).withDayOfMonth(dateComponents.getDay());
                } else if (dateComponents.getYear() != null && dateComponents.getMonth() != null) {
                    // Year and month only: today's day is kept, and withMonth clamps it to the
                    // month's end (a 31st becomes the 29th in February 2024). Only the month name
                    // is shown, so the day never appears.
                    date = LocalDate.now().withYear(dateComponents.getYear()).withMonth(dateComponents.getMonth());
                } else if (dateComponents.getWeek() != null && dateComponents.getWeekYear() != null) {
                    Log.d("ActivityWidget", "dateComponentsToDate: generate week");
                    DayOfWeek firstDayOfWeek = WeekFields.of(locale).getFirstDayOfWeek();
                    // Week and year are ISO week-based fields. The date is set to the ISO Monday
                    // and then moved back to the locale's first day of the week, so a Sunday-first
                    // locale lands on the Sunday just before it. For example, ISO 2024 week 10 runs
                    // 4 to 10 March: Monday-first gives 4 March and Sunday-first gives 3 March.
                    date = LocalDate.now().with(IsoFields.WEEK_BASED_YEAR, dateComponents.getWeekYear().intValue())
                            .with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, dateComponents.getWeek().intValue())
                            .with(DayOfWeek.MONDAY).with(TemporalAdjusters.previousOrSame(firstDayOfWeek));
                } else {
                    date = LocalDate.now();
                }
                Log.d("ActivityWidget", "formatDateComponents: " + date);
                String dateText;
                // These conditions match the date branches above in the same order, so each
                // pattern shows exactly the fields that branch set.
                if (dateComponents.getYear() != null && dateComponents.getMonth() != null && dateComponents.getDay() != null) {
                    dateText = date.format(DateTimeFormatter.ofPattern("MMM d", locale));
                } else if (dateComponents.getYear() != null && dateComponents.getMonth() != null) {
                    dateText = date.format(DateTimeFormatter.ofPattern("MMM", locale));
                } else if (dateComponents.getWeek() != null && dateComponents.getWeekYear() != null) {
                    // Week periods show their first day followed by "~", marking an open range;
                    // for example, a week starting 3 March shows "Mar 3~" in an English locale.
                    dateText = InlineHelpers.concat(date.format(DateTimeFormatter.ofPattern("MMM d", locale)), "~");
                } else {
                    // With no usable fields the text is "-", although the date computed above is
                    // today.
                    dateText = "-";
                }
                StreakSummary summary = (StreakSummary) Lists.first(widgetData.getStreakSummaries());
                // Both formats use the default locale rather than the widget's locale, so decimal
                // and grouping signs follow the device. One keeps at most one decimal place and
                // the other none.
                NumberFormat decimalFormat = NumberFormat.getNumberInstance();
                decimalFormat.setMaximumFractionDigits(1);
                NumberFormat integerFormat = NumberFormat.getNumberInstance();
                integerFormat.setMaximumFractionDigits(0);
                String valueText;
                // Each unit case leaves this labeled block directly with its text set. A null or
                // unlisted unit falls through to the goal-type switch.
                formatValue: {
                    // An explicit unit takes precedence over the goal type
                    if (summary.getUnit() != null) {
                        switch (summary.getUnit()) {
                            case KILOMETERS:
                                // The value is taken in meters for distance units. For example,
                                // 5230 gives "5.2 km", and 3218.68 / 1609.34 gives "2 mi".
                                valueText = InlineHelpers.concat(decimalFormat.format(summary.getValue() / 1000.0), " km");
                                break formatValue;
                            case METERS:
                                valueText = InlineHelpers.concat(decimalFormat.format(summary.getValue()), " m");
                                break formatValue;
                            case KILOCALORIES:
                                valueText = InlineHelpers.concat(integerFormat.format(summary.getValue()), " kcal");
                                break formatValue;
                            case MILES:
                                valueText = InlineHelpers.concat(decimalFormat.format(summary.getValue() / 1609.34), " mi");
                                break formatValue;
                            case YARDS:
                                // Dividing by 0.9144 turns meters into yards; for example, 9.144
                                // gives "10 yd".
                                valueText = InlineHelpers.concat(decimalFormat.format(summary.getValue() / 0.9144), " yd");
                                break formatValue;
                            // Any other unit leaves the inner switch and reaches the goal-type
                            // switch below.
                            default:
                                break;
                        }
                    }
                    GoalType goalType = summary.getGoalType();
                    // Used when the unit is null or not one of the listed units. Calories, steps,
                    // times and free goals show whole numbers, days get a " days" suffix, and
                    // distance is meters shown as kilometers.
                    switch (goalType) {
                        case CALORIES:
                            valueText = InlineHelpers.concat(integerFormat.format(summary.getValue()), " kcal");
                            break;
                        case DAYS:
                            valueText = InlineHelpers.concat(integerFormat.format(summary.getValue()), " days");
                            break;
                        case DISTANCE:
                            valueText = InlineHelpers.concat(decimalFormat.format(summary.getValue() / 1000.0), " km");
                            break;
                        case DURATION: {
                            // Milliseconds are truncated to a long. For example, 3725000 gives 1
                            // hour, a 125000 remainder, 2 minutes and 5 seconds, so the text is
                            // "1h 2m".
                            long millis = (long) summary.getValue();
                            if (millis < 0L) {
                                // Negative durations show as an empty string.
                                valueText = "";
                                break;
                            }
                            long hours = millis / 3600000L;
                            long remainder = millis % 3600000L;
                            long minutes = remainder / 60000L;
                            long seconds = remainder % 60000L / 1000L;
                            ArrayList<String> parts = new ArrayList<>();
                            if (hours > 0L) {
                                parts.add(hours + "h");
                            }
                            if (minutes > 0L) {
                                parts.add(minutes + "m");
                            }
                            // Seconds are only shown when nothing larger is
                            if (parts.isEmpty() && seconds > 0L) {
                                parts.add(seconds + "s");
                            }
                            // Parts are joined with single spaces. Zero milliseconds, or a value
                            // under one second, leaves no parts.
                            valueText = Lists.joinToString(parts, " ", null, null, null, 62);
                            break;
                        }
                        case TIMES:
                            valueText = String.valueOf(integerFormat.format(summary.getValue()));
                            break;
                        case STEPS:
                            valueText = String.valueOf(integerFormat.format(summary.getValue()));
                            break;
                        case FREE_GOAL:
                            valueText = String.valueOf(integerFormat.format(summary.getValue()));
                            break;
                        default:
                            // A goal type with no branch goes to noBranch, and null is returned
                            // instead of Unit.
                            WhenErrors.noBranch();
                            return null;
                    }
                }
                // The date and value texts are joined with a middle dot between them, as in "Mar 3
                // · 1h 2m".
                String summaryText = TextJoin.concat(dateText, " \u00b7 ", valueText);
                long summarySize = TextUnits.sp(12);
                long summaryColor = Colors.fromArgb(textColor);
                FixedColor summaryColorProvider = new FixedColor(summaryColor);
                WidgetText.text(summaryText, null, new WidgetTextStyle(summaryColorProvider, new FontSize(summarySize), null, null, 124), 0, composableScope, 0, 10);
                return Unit.INSTANCE;
            }
            // Cursor modifier. It blinks and draws the cursor only when the window is focused, the
            // field has focus, the selection is collapsed and the brush is specified. Otherwise it
            // returns the bare modifier root.
            case 5: {
                BrushValue cursorBrush = (BrushValue) first;
                TextFieldStateRef fieldState = (TextFieldStateRef) second;
                EditorState editorState = (EditorState) third;
                OffsetMapper offsetMapper = (OffsetMapper) fourth;
                ModifierChain modifier = (ModifierChain) composable;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceGroup(-84507373);
                // The blink animation is rebuilt when the animation flag read from the composition
                // local changes.
                boolean animationFlag = (Boolean) composerImpl.consume(CompositionLocals.LOCAL_ANIMATION_FLAG);
                boolean flagChanged = composerImpl.changed(animationFlag);
                Object animationValue = composerImpl.rememberedValue();
                if (flagChanged || animationValue == parent) {
                    animationValue = new CursorAnimation(animationFlag);
                    composerImpl.updateRememberedValue(animationValue);
                }
                CursorAnimation cursorAnimation = (CursorAnimation) animationValue;
                // 16L marks an unspecified color
                boolean brushSpecified = !(cursorBrush instanceof SolidColorBrush && ((SolidColorBrush) cursorBrush).color == 16L);
                ModifierChain result;
                // All four conditions must hold; a selection that spans text, for example, hides
                // the cursor.
                if (((WindowInfoImpl) composerImpl.consume(CompositionLocals.LOCAL_WINDOW_INFO)).isWindowFocused()
                        && fieldState.hasFocus() && TextSpan.isCollapsed(editorState.selection) && brushSpecified) {
                    composerImpl.startReplaceGroup(-707487962);
                    AnnotatedText text = editorState.text;
                    long selection = editorState.selection;
                    TextSpan selectionSpan = new TextSpan(selection);
                    boolean animationChanged = composerImpl.changedInstance(cursorAnimation);
                    Object blinkTask = composerImpl.rememberedValue();
                    if (animationChanged || blinkTask == parent) {
                        blinkTask = new CursorBlinkTask(cursorAnimation, null, 7);
                        composerImpl.updateRememberedValue(blinkTask);
                    }
                    // The blink effect restarts whenever the text or the selection span changes,
                    // so the cursor resets to visible after each edit or move.
                    Effects.launchedEffectForKeys(text, selectionSpan, (Function2) blinkTask, composerImpl);
                    // The draw lambda is rebuilt when anything it reads changes: animation, offset
                    // mapping, editor state, field state or brush.
                    boolean drawChanged = composerImpl.changedInstance(cursorAnimation) | composerImpl.changedInstance(offsetMapper)
                            | composerImpl.changed(editorState) | composerImpl.changedInstance(fieldState) | composerImpl.changed(cursorBrush);
                    Object drawValue = composerImpl.rememberedValue();
                    if (drawChanged || drawValue == parent) {
                        CursorDrawLambda drawLambda = new CursorDrawLambda(cursorAnimation, offsetMapper, editorState, fieldState, cursorBrush);
                        composerImpl.updateRememberedValue(drawLambda);
                        drawValue = drawLambda;
                    }
                    // The cursor is drawn over the content through drawWithContent, leaving the
                    // field's own drawing unchanged.
                    result = DrawModifiers.drawWithContent(modifier, (Function1) drawValue);
                    composerImpl.end(false);
                } else {
                    composerImpl.startReplaceGroup(-705473241);
                    composerImpl.end(false);
                    // When the cursor is hidden the result is the bare modifier root, not the
                    // incoming modifier.
                    result = ModifierRoot.INSTANCE;
                }
                composerImpl.end(false);
                return result;
            }
            // Tooltip body. A plain tooltip view takes priority over a rich one; when neither is
            // present, only an empty replace group is emitted.
            case 6: {
                ComposableContent actionContent = null;
                PlainTooltipView plainView = (PlainTooltipView) first;
                ModifierContext modifierContext = (ModifierContext) second;
                RichTooltipView richView = (RichTooltipView) third;
                SlotView actionSlot = (SlotView) fourth;
                TooltipScopeArg tooltipScope = (TooltipScopeArg) composable;
                int flags = (Integer) changed;
                if (plainView != null) {
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(1854198777);
                    // Colors set in the props win. When a color is null, a theme token is resolved
                    // inside its own replace group, so the group structure stays fixed either way.
                    ComposeColor container = ColorConversions.toComposeColor((Color) plainView.getProps().getContainerColor().getValue());
                    long containerColor;
                    if (container == null) {
                        composerImpl.startReplaceGroup(1445290134);
                        float defaultSize = TooltipDefaultsImpl.DEFAULT_SIZE;
                        containerColor = ColorTokens.resolve(composerImpl, 5);
                        composerImpl.end(false);
                    } else {
                        composerImpl.startReplaceGroup(1445287375);
                        composerImpl.end(false);
                        containerColor = container.value;
                    }
                    ComposeColor content = ColorConversions.toComposeColor((Color) plainView.getProps().getContentColor().getValue());
                    long contentColor;
                    if (content == null) {
                        composerImpl.startReplaceGroup(1445294612);
                        float defaultSize = TooltipDefaultsImpl.DEFAULT_SIZE;
                        contentColor = ColorTokens.resolve(composerImpl, 3);
                        composerImpl.end(false);
                    } else {
                        composerImpl.startReplaceGroup(1445291915);
                        composerImpl.end(false);
                        contentColor = content.value;
                    }
                    LinkedHashMap registry = ModifierRegistry.REGISTRY;
                    // The modifier list from the props is built through the modifier registry from
                    // the context's scope, view context and dispatcher. The text content comes
                    // from the plain view.
                    Tooltips.plainTooltip(tooltipScope,
                            ModifierRegistry.build((List) plainView.getProps().getModifiers().getValue(), modifierContext.scope, modifierContext.viewContext, modifierContext.dispatcher, composerImpl, 64),
                            0.0F, null, contentColor, containerColor, ComposableLambdas.remember(-2026718075, new PlainTooltipContent(plainView, 13), composerImpl), composerImpl,
                            flags & 0xe | 0x30000000, 206);
                    composerImpl.end(false);
                } else {
                    ComposerImpl composerImpl;
                    if (richView != null) {
                        composerImpl = (ComposerImpl) composer;
                        composerImpl.startReplaceGroup(1854805323);
                        // Title and text slots are found by name. A missing title slot gives no
                        // title content, but the text slot is passed on even when it is null.
                        SlotView titleSlot = SlotLookup.find(richView, "title");
                        SlotView textSlot = SlotLookup.find(richView, "text");
                        float defaultSize = TooltipDefaultsImpl.DEFAULT_SIZE;
                        CompositionLocalKey themeLocal = ThemeLocals.LOCAL_THEME;
                        TooltipColorSet defaultColors = TooltipDefaultsImpl.richTooltipColors(((ThemeValues) composerImpl.consume(themeLocal)).colors);
                        ComposableContent titleContent;
                        if (titleSlot == null) {
                            composerImpl.startReplaceGroup(1855030506);
                            composerImpl.end(false);
                            titleContent = null;
                        } else {
                            composerImpl.startReplaceGroup(1855030507);
                            titleContent = ComposableLambdas.remember(2082284507, new SlotContentLambda(titleSlot, 8), composerImpl);
                            composerImpl.end(false);
                        }
                        // Both branches open a group that the single end call after the if closes.
                        // The action content stays null when there is no action slot.
                        if (actionSlot == null) {
                            composerImpl.startReplaceGroup(1855093994);
                        } else {
                            composerImpl.startReplaceGroup(1855093995);
                            actionContent = ComposableLambdas.remember(1384285428, new SlotContentLambda(actionSlot, 9), composerImpl);
                        }
                        composerImpl.end(false);
                        // Each of the four colors uses the prop value when set and the default
                        // rich tooltip colors otherwise.
                        ComposeColor container = ColorConversions.toComposeColor((Color) richView.getProps().getContainerColor().getValue());
                        long containerColor;
                        if (container != null) {
                            containerColor = container.value;
                        } else {
                            containerColor = defaultColors.containerColor;
                        }
                        ComposeColor content = ColorConversions.toComposeColor((Color) richView.getProps().getContentColor().getValue());
                        long contentColor;
                        if (content != null) {
                            contentColor = content.value;
                        } else {
                            contentColor = defaultColors.contentColor;
                        }
                        ComposeColor titleColor = ColorConversions.toComposeColor((Color) richView.getProps().getTitleContentColor().getValue());
                        long titleContentColor;
                        if (titleColor != null) {
                            titleContentColor = titleColor.value;
                        } else {
                            titleContentColor = defaultColors.titleContentColor;
                        }
                        ComposeColor actionColor = ColorConversions.toComposeColor((Color) richView.getProps().getActionContentColor().getValue());
                        long actionContentColor;
                        if (actionColor != null) {
                            actionContentColor = actionColor.value;
                        } else {
                            actionContentColor = defaultColors.actionContentColor;
                        }
                        // Unspecified (16L) colors fall back to the theme's
                        TooltipColorSet themeColors = TooltipDefaultsImpl.richTooltipColors(((ThemeValues) composerImpl.consume(themeLocal)).colors);
                        // A color still equal to 16L after the defaults is replaced by the theme's
                        // matching color.
                        long resolvedContainer = containerColor == 16L ? themeColors.containerColor : containerColor;
                        long resolvedContent = contentColor == 16L ? themeColors.contentColor : contentColor;
                        long resolvedTitle = titleContentColor == 16L ? themeColors.titleContentColor : titleContentColor;
                        long resolvedAction = actionContentColor == 16L ? themeColors.actionContentColor : actionContentColor;
                        TooltipColorSet tooltipColors = new TooltipColorSet(resolvedContainer, resolvedContent, resolvedTitle, resolvedAction);
                        LinkedHashMap registry = ModifierRegistry.REGISTRY;
                        // The rich tooltip gets title and action content (either may be null), the
                        // merged colors and the text slot content.
                        Tooltips.richTooltip(tooltipScope,
                                ModifierRegistry.build((List) richView.getProps().getModifiers().getValue(), modifierContext.scope, modifierContext.viewContext, modifierContext.dispatcher, composerImpl, 64),
                                titleContent, actionContent, 0.0F, null, tooltipColors, 0.0F, ComposableLambdas.remember(-1996255501, new SlotContentLambda(textSlot, 10), composerImpl), composerImpl,
                                flags & 0xe);
                    } else {
                        // With neither view present, only an empty group is opened here and closed
                        // just after.
                        composerImpl = (ComposerImpl) composer;
                        composerImpl.startReplaceGroup(1849763142);
                    }
                    composerImpl.end(false);
                }
                return Unit.INSTANCE;
            }
            default: {
                // Calendar grid widget. It draws one header row and then rows of seven days from
                // days, with header and row heights taken from the layout.
                CalendarLayout layout = (CalendarLayout) first;
                ArrayList days = (ArrayList) second;
                ArrayList headers = (ArrayList) third;
                Set highlighted = (Set) fourth;
                ComposableScope composableScope = (ComposableScope) composer;
                WidgetModifier headerModifier = SizeModifiers.height(widgetModifier, layout.headerHeight);
                ComposableContent headerContent = ComposableLambdas.remember(-1071709652, new HeaderRowLambda(10, headers, layout), composableScope);
                RowAlignment alignment = RowAlignment.DEFAULT;
                // The header row's content is built from the header list and the layout.
                WidgetGridRow.row(headerModifier, alignment, headerContent, composableScope, 384, 0);
                // One row per week of seven days
                int lastRowStart = Progressions.lastElement(0, days.size() - 1, 7);
                int rowStart = 0;
                // A negative last row start means no week rows are drawn.
                if (lastRowStart >= 0) {
                    while (true) {
                        // Each row gets its start index, so the row lambda reads the days from
                        // that index; highlighted days are passed along for marking.
                        WidgetGridRow.row(SizeModifiers.height(widgetModifier, layout.rowHeight), alignment,
                                ComposableLambdas.remember(213853326, new WeekRowLambda(days, rowStart, highlighted, layout), composableScope),
                                composableScope, 384, 0);
                        // The loop stops exactly at the last start. Because rowStart moves in
                        // steps of 7 from 0, it always lands on that value.
                        if (rowStart == lastRowStart) {
                            break;
                        }
                        rowStart += 7;
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
