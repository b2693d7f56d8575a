/*
 * Helpers for a home-screen widget: two composable entry points that emit a widget content node,
 * CAM16-style colour conversions, transition offset arithmetic, a water-intake action handler, and
 * index checks. WidgetContentWithDefaults resolves its optional content argument and forwards to
 * SetupWidgetContent, which remembers a WidgetCallbackValue and writes the ambient values into the
 * emitted node. invokeActionCallback reads and rewrites the JSON kept in the
 * "HomeWidgetPreferences" store, appends a pending log, and then asks each water widget receiver
 * to redraw. Offsets and sizes travel as longs that pack two floats, the first in the high 32 bits
 * and the second in the low 32 bits.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.fensarix.fito.AddWaterAction;
import com.fensarix.fito.MediumWaterTrackingWidgetReceiver;
import com.fensarix.fito.SmallWaterTrackingWidgetReceiver;
import com.fensarix.fito.WaterTrackingWidgetReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class ComposeWidgetUtils {
    /**
     * Passed as SetupWidgetContent's separate default-content value on every call, and also
     * substituted for content when WidgetContentWithDefaults is told the caller omitted it.
     */
    public static final IndexedLambda DEFAULT_CONTENT = new IndexedLambda(25);

    /**
     * Emits one widget node inside a restart group, using a changed-flag word in which each slot
     * takes three bits: bits 1-3 for onCallbackEvent, 4-6 for rootActions, 7-9 always forced to
     * 384, 10-12 for DEFAULT_CONTENT and 13-15 for content. A slot the caller left at zero is
     * filled by asking the composer, giving the lower bit (2, 16, 1024, 8192) for unchanged or the
     * upper bit (4, 32, 2048, 16384) for changed.
     */
    public static final void SetupWidgetContent(Function1 onCallbackEvent, ActionSource rootActions, Function1 content, ActionResult actionResult, int changedFlags) {
        int dirty;
        SlotComposer composer = (SlotComposer) actionResult;
        composer.startRestartGroup(-180024211);
        Applier applier = composer.applier;
        if ((changedFlags & 6) == 0) {
            dirty = (composer.changed(onCallbackEvent) ? 4 : 2) | changedFlags;
        } else {
            dirty = changedFlags;
        }
        if ((changedFlags & 48) == 0) {
            dirty |= composer.changedInstance(rootActions) ? 32 : 16;
        }
        int flags = dirty | 384;
        IndexedLambda defaultContent = DEFAULT_CONTENT;
        if ((changedFlags & 3072) == 0) {
            flags |= composer.changed(defaultContent) ? 2048 : 1024;
        }
        if ((changedFlags & 24576) == 0) {
            flags |= composer.changed(content) ? 16384 : 8192;
        }
        // 9362 is the unchanged bit of all five slots (2+16+128+1024+8192), so the second argument
        // is false only when bit 0 is clear and every slot has that bit; e.g. content changed
        // gives 2|16|384|1024|16384, masking leaves 1170, not 9362, and the body runs.
        if (composer.shouldExecute(flags & 1, (flags & 9363) != 9362)) {
            int compositeKeyHash = Long.hashCode(composer.compoundKeyHash);
            // The root actions are extended with the click, focus, scroll and text semantics
            // objects, and the merged result is remembered across recompositions before it is set
            // on the node below.
            ActionSource plus = ModifierHelpers.rememberMerged(composer, rootActions.plus(ClickSemantics.INSTANCE).plus(FocusSemantics.INSTANCE).plus(ScrollSemantics.INSTANCE).plus(TextSemantics.INSTANCE));
            DensityHolder densityHolder = (DensityHolder) composer.consume(ComposeNodeKeys.DENSITY_HOLDER);
            LayoutModifierHolder layoutModifierHolder = (LayoutModifierHolder) composer.consume(ComposeNodeKeys.LAYOUT_MODIFIER_HOLDER);
            ViewNodeOwner currentOwner = composer.currentOwner();
            Signal signal = (Signal) composer.consume(SignalKeys.CURRENT);
            EffectDispatcher effectDispatcher = (EffectDispatcher) composer.consume(EffectKeys.CURRENT);
            // Opens the replaceable group that the second endGroup call closes; the first endGroup
            // call closes the node started below.
            composer.startReplaceableGroup(1314774735);
            int callbackKeyHash = Long.hashCode(composer.compoundKeyHash);
            Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.b);
            ParentContext parentContext = ComposeHelpers.rememberParentContext(composer);
            ResultRegistry resultRegistry = (ResultRegistry) composer.consume(RegistryKeys.CURRENT);
            int callbackFlags = flags & 14;
            View view = (View) composer.consume(AndroidCompositionLocals_androidKt.f);
            boolean changed = composer.changed(context);
            // The composer is asked only when the slot is neither unchanged (2), changed (4) nor
            // static (6); e.g. slot value 2 gives 2^6=4, which is not above 4, so the callback
            // counts as unchanged without a lookup, and slot value 4 is then forced to changed.
            boolean callbackChanged = (callbackFlags ^ 6) > 4 && composer.changedInstance(onCallbackEvent);
            if ((callbackFlags & 6) == 4) {
                callbackChanged = true;
            }
            // A change in the context, callback, parent context, registry, key hash or view
            // invalidates the remembered WidgetCallbackValue; with none of them changed, the
            // instance from the previous composition is reused.
            boolean invalid = changed | callbackChanged | composer.changed(parentContext) | composer.changed(resultRegistry) | composer.changed(callbackKeyHash) | composer.changed(view);
            Object rememberedValue = composer.rememberedValue();
            // EMPTY marks a slot that has never held a value, as on the first composition.
            if (invalid || rememberedValue == SlotMarkers.EMPTY) {
                rememberedValue = new WidgetCallbackValue(context, onCallbackEvent, parentContext, resultRegistry, callbackKeyHash, view);
                composer.updateRememberedValue(rememberedValue);
            }
            ValueProvider valueProvider = (ValueProvider) rememberedValue;
            // The node can only be emitted through a UiApplier; invalidApplier is called for any
            // other applier, and the throw keeps control from reaching startNode.
            if (!(applier instanceof UiApplier)) {
                ComposeHelpers.invalidApplier();
                throw null;
            }
            composer.startNode();
            // On first insertion the node is created from the remembered value provider; on later
            // compositions the existing node is reused and only the setters below update it.
            if (composer.inserting) {
                composer.createNode(valueProvider);
            } else {
                composer.useNode();
            }
            LayoutNodeHolder.INSTANCE.getClass();
            // Each set call pairs one value with the SetBlock that writes it into the current
            // node, so the owner, merged actions, density, signal, effect dispatcher, layout
            // modifiers, key hash and both content lambdas all reach the node on every run of the
            // body.
            ComposerSetters.set(composer, currentOwner, SetBlocks.OWNER);
            ComposerSetters.set(composer, plus, new SetBlock(3));
            ComposerSetters.set(composer, densityHolder, new SetBlock(4));
            ComposerSetters.set(composer, signal, new SetBlock(5));
            ComposerSetters.set(composer, effectDispatcher, new SetBlock(6));
            ComposerSetters.set(composer, layoutModifierHolder, new SetBlock(0));
            ComposerSetters.set(composer, compositeKeyHash, SetBlocks.COMPOSITE_KEY_HASH);
            ComposerSetters.set(composer, content, new SetBlock(1));
            ComposerSetters.set(composer, defaultContent, new SetBlock(2));
            // Closes the node first and then the replaceable group, the reverse of the order in
            // which they were opened.
            composer.endGroup(true);
            composer.endGroup(false);
        } else {
            // Nothing changed and no run was forced, so the group is skipped and the node keeps
            // its previous values.
            composer.skipToGroupEnd();
        }
        // When the group can be recomposed on its own, the scope keeps the original arguments and
        // flags so a later recomposition can call this method again.
        RestartScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new SetupWidgetContentScope(onCallbackEvent, rootActions, content, changedFlags, 3);
        }
    }

    /**
     * Resolves the optional content argument and then calls SetupWidgetContent. The value 4 in
     * defaultFlags means the caller omitted content, so DEFAULT_CONTENT is used and its slot is
     * marked static with 384 instead of being compared.
     */
    public static final void WidgetContentWithDefaults(Function1 onCallbackEvent, ActionSource rootActions, Function1 content, ActionResult actionResult, int changedFlags, int defaultFlags) {
        SlotComposer composer = (SlotComposer) actionResult;
        composer.startRestartGroup(-1783766393);
        // Unlike rootActions, onCallbackEvent is always checked with the composer, whatever the
        // caller's bits say.
        int dirty = (composer.changed(onCallbackEvent) ? 4 : 2) | changedFlags;
        if ((changedFlags & 48) == 0) {
            dirty |= composer.changedInstance(rootActions) ? 32 : 16;
        }
        boolean useDefaultContent = (defaultFlags & 4) != 0;
        if (useDefaultContent) {
            dirty |= 384;
        } else {
            dirty |= composer.changed(content) ? 256 : 128;
        }
        // 146 is the unchanged bit of the three slots (2+16+128); any changed slot, or bit 0,
        // makes the body run.
        if (composer.shouldExecute(dirty & 1, (dirty & 147) != 146)) {
            if (useDefaultContent) {
                content = DEFAULT_CONTENT;
            }
            // Repacks the flags into SetupWidgetContent's five-slot layout: slots 0 and 1 pass
            // through, slot 3 is set to 3072 so DEFAULT_CONTENT counts as static, and the shift by
            // 6 moves the content slot from bits 7-9 to bits 13-15. With default content, 384
            // becomes 24576, which stops SetupWidgetContent from comparing content again.
            SetupWidgetContent(onCallbackEvent, rootActions, content, composer, (dirty & 14) | 3072 | (dirty & 112) | ((dirty << 6) & 57344));
        } else {
            composer.skipToGroupEnd();
        }
        // Holds the substituted default only when the body ran; the restart scope also receives
        // the original defaultFlags, so the default is chosen again on restart.
        Function1 finalContent = content;
        RestartScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new WidgetContentUpdate(onCallbackEvent, rootActions, finalContent, changedFlags, defaultFlags, 0);
        }
    }

    /**
     * An item counts as entering while it is visible and not marked removed, and isExiting is the
     * mirror case; a state that is both visible and removed, or neither, is in neither phase.
     */
    public static final boolean isEntering(ItemTransitionState transitionState) {
        return transitionState.visible && !transitionState.removed;
    }

    public static final boolean isExiting(ItemTransitionState transitionState) {
        return !transitionState.visible && transitionState.removed;
    }

    /**
     * Converts a packed colour to hue, chroma, J, J* and a*, b* under
     * CamViewingConditions.DEFAULT, through the CAM16 chain: linearise, RGB to XYZ, XYZ to cone
     * responses, adaptation by rgbD, compression, opponent axes. The top byte is never read, so
     * 0xFF336699 and 0x00336699 give the same result, with red 0x33, green 0x66 and blue 0x99.
     */
    public static ColorModel argbToCam16(int argb) {
        CamViewingConditions conditions = CamViewingConditions.DEFAULT;
        float red = ColorMath.linearize((argb >> 16) & 255);
        float green = ColorMath.linearize((argb >> 8) & 255);
        float blue = ColorMath.linearize(argb & 255);
        double redD = red;
        double greenD = green;
        double blueD = blue;
        double[][] rgbToXyz = ColorMath.RGB_TO_XYZ;
        double[] xRow = rgbToXyz[0];
        double[] yRow = rgbToXyz[1];
        double[] zRow = rgbToXyz[2];
        float[] xyz = {
                (float) (xRow[0] * redD + xRow[1] * greenD + xRow[2] * blueD),
                (float) (yRow[0] * redD + yRow[1] * greenD + yRow[2] * blueD),
                (float) (zRow[0] * redD + zRow[1] * greenD + zRow[2] * blueD)};
        float x = xyz[0];
        float y = xyz[1];
        float z = xyz[2];
        float[][] xyzToCone = ColorMath.XYZ_TO_CONE;
        float[] rConeRow = xyzToCone[0];
        float rCone = rConeRow[0] * x + rConeRow[1] * y + rConeRow[2] * z;
        float[] gConeRow = xyzToCone[1];
        float gCone = gConeRow[0] * x + gConeRow[1] * y + gConeRow[2] * z;
        float[] bConeRow = xyzToCone[2];
        float bCone = bConeRow[0] * x + bConeRow[1] * y + bConeRow[2] * z;
        float[] rgbD = conditions.rgbD;
        float c = conditions.c;
        float aw = conditions.aw;
        float rD = rgbD[0] * rCone;
        float gD = rgbD[1] * gCone;
        float bD = rgbD[2] * bCone;
        float fl = conditions.fl;
        // Compresses each adapted response; taking abs and then applying signum keeps the power
        // curve defined for negative cone values and restores their sign afterwards.
        float rAF = (float) Math.pow(Math.abs(rD) * fl / 100.0f, 0.41999998688697815);
        float gAF = (float) Math.pow(Math.abs(gD) * fl / 100.0f, 0.41999998688697815);
        float bAF = (float) Math.pow(Math.abs(bD) * fl / 100.0f, 0.41999998688697815);
        float rA = Math.signum(rD) * 400.0f * rAF / (rAF + 27.13f);
        float gA = Math.signum(gD) * 400.0f * gAF / (gAF + 27.13f);
        float bA = Math.signum(bD) * 400.0f * bAF / (bAF + 27.13f);
        // a and b are the opponent axes whose angle gives the hue; u feeds the chroma term, and
        // p2, the achromatic signal, is scaled by nbb to give J.
        float a = (-12.0f * gA + rA * 11.0f + bA) / 11.0f;
        float b = (rA + gA - bA * 2.0f) / 9.0f;
        float gA20 = gA * 20.0f;
        float u = (21.0f * bA + (rA * 20.0f + gA20)) / 20.0f;
        float p2 = (rA * 40.0f + gA20 + bA) / 20.0f;
        float hue = (float) Math.atan2(b, a) * 180.0f / 3.1415927f;
        // atan2 returns degrees in (-180, 180], so negative angles are moved up, e.g. -30 becomes
        // 330, which keeps hue in [0, 360).
        if (hue < 0.0f) {
            hue += 360.0f;
        } else if (hue >= 360.0f) {
            hue -= 360.0f;
        }
        float hueRadians = hue * 3.1415927f / 180.0f;
        float j = (float) Math.pow(p2 * conditions.nbb / aw, conditions.z * c) * 100.0f;
        // Hues below 20.14 degrees are taken as hue + 360 in the eccentricity cosine, so hue 10 is
        // evaluated at 370.
        float alpha = (float) Math.pow(((float) Math.cos((hue < 20.14 ? 360.0f + hue : hue) * 3.1415927f / 180.0f + 2.0f)
                + 3.8f) * 0.25f * 3846.1538f * conditions.nc * conditions.ncb * (float) Math.sqrt(b * b + a * a) / (u + 0.305f),
                0.8999999761581421)
                * (float) Math.pow(1.64f - (float) Math.pow(0.28999999165534973, conditions.n), 0.7300000190734863);
        float chroma = alpha * (float) Math.sqrt(j / 100.0f);
        float colorfulness = conditions.flRoot * chroma;
        Math.sqrt(alpha * c / (aw + 4.0f));
        // M* is a log-compressed colourfulness and a*, b* place it on the hue angle; the fourth
        // constructor argument is J* = 1.7J / (1 + 0.007J), e.g. J 50 gives 85 / 1.35 ≈ 62.96.
        float mStar = (float) Math.log(colorfulness * 0.0228f + 1.0f) * 43.85965f;
        double hueRadiansD = hueRadians;
        float aStar = mStar * (float) Math.cos(hueRadiansD);
        float bStar = mStar * (float) Math.sin(hueRadiansD);
        return new ColorModel(hue, chroma, j, 1.7f * j / (0.007f * j + 1.0f), aStar, bStar);
    }

    /**
     * Builds the same model from a known J, chroma and hue without the RGB path: only
     * colourfulness, M*, a*, b* and J* are derived, and the hue is stored as given, without
     * wrapping.
     */
    public static ColorModel jchToCam16(float j, float chroma, float hue) {
        CamViewingConditions conditions = CamViewingConditions.DEFAULT;
        float colorfulness = conditions.flRoot * chroma;
        Math.sqrt(chroma / (float) Math.sqrt(j / 100.0) * conditions.c / (conditions.aw + 4.0f));
        float mStar = (float) Math.log(colorfulness * 0.0228 + 1.0) * 43.85965f;
        double hueRadians = 3.1415927f * hue / 180.0f;
        float aStar = mStar * (float) Math.cos(hueRadians);
        float bStar = mStar * (float) Math.sin(hueRadians);
        return new ColorModel(hue, chroma, j, 1.7f * j / (0.007f * j + 1.0f), aStar, bStar);
    }

    /**
     * For axis 1 or 2 with an orientation, only that component of the size survives, placed in the
     * high word for Horizontal and in the low word otherwise; e.g. size (10, 20) with axis 1 and
     * Vertical gives (0, 10). Disabled states yield 0 unless includeDisabled is set.
     */
    public static final long getTransformedOffset(ItemTransitionState transitionState, Orientation orientation, AxisSpec anchor, boolean includeDisabled) {
        long size = transitionState.size;
        if (orientation != null) {
            int axis = anchor.axis;
            if (axis == 1 || axis == 2) {
                // Keep only the selected component, moved onto the given orientation's axis
                float value = axis == 1 ? Float.intBitsToFloat((int) (size >> 32)) : Float.intBitsToFloat((int) (size & 4294967295L));
                long high;
                long low;
                if (orientation == Orientation.Horizontal) {
                    high = Float.floatToRawIntBits(value);
                    low = Float.floatToRawIntBits(0.0f);
                } else {
                    high = Float.floatToRawIntBits(0.0f);
                    low = Float.floatToRawIntBits(value);
                }
                size = (high << 32) | (low & 4294967295L);
            }
        }
        // The offset goes through the same axis projection in getOrientedValue before
        // DelayTimer.combine merges it with the size.
        long combine = DelayTimer.combine(getOrientedValue(transitionState, orientation, anchor), size);
        return (includeDisabled || !transitionState.disabled) ? combine : 0L;
    }

    /**
     * Projects the offset the same way as the size: with no orientation, or with an axis other
     * than 1 and 2, the packed offset is returned unchanged; e.g. offset (4, 7) with axis 2 and
     * Horizontal becomes (7, 0).
     */
    public static final long getOrientedValue(ItemTransitionState transitionState, Orientation orientation, AxisSpec anchor) {
        if (orientation == null) {
            return transitionState.offset;
        }
        int axis = anchor.axis;
        float value;
        if (axis == 1) {
            value = Float.intBitsToFloat((int) (transitionState.offset >> 32));
        } else {
            if (axis != 2) {
                return transitionState.offset;
            }
            value = Float.intBitsToFloat((int) (transitionState.offset & 4294967295L));
        }
        long high;
        long low;
        if (orientation == Orientation.Horizontal) {
            high = Float.floatToRawIntBits(value);
            low = Float.floatToRawIntBits(0.0f);
        } else {
            high = Float.floatToRawIntBits(0.0f);
            low = Float.floatToRawIntBits(value);
        }
        return (high << 32) | (low & 4294967295L);
    }

    /**
     * For callers that need a coordinator already attached: a node whose field is still null
     * raises the exception built by EnumUtil.error instead of returning null.
     */
    public static final LayoutCoordinator requireCoordinator(LayoutNode node) {
        LayoutCoordinator layoutCoordinator = node.o;
        if (layoutCoordinator != null) {
            return layoutCoordinator;
        }
        throw EnumUtil.error("Required value was null.");
    }

    /**
     * Handles a widget tap that adds a drink: it checks and instantiates the named class, then
     * does the work itself from the callback parameters. A missing volume, no saved widget data,
     * or data that fails to parse each returns Unit.INSTANCE with storage untouched. A class that
     * does not implement ActionCallback is passed to CoroutineUtils.fail, and null is returned.
     */
    public static Unit invokeActionCallback(Context context, String className, CallbackParameters callbackParameters) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        LinkedHashMap parameters = callbackParameters.parameters;
        Class<ActionCallback> callbackType = ActionCallback.class;
        Class<?> actionClass = Class.forName(className);
        if (!callbackType.isAssignableFrom(actionClass)) {
            CoroutineUtils.fail("Provided class must implement ActionCallback.");
            return null;
        }
        Object newInstance = actionClass.getDeclaredConstructor(null).newInstance(null);
        newInstance.getClass();
        ActionCallback actionCallback = (ActionCallback) newInstance;
        Integer num = (Integer) parameters.get(AddWaterAction.VOLUME_MICROML_KEY);
        if (num == null) {
            return Unit.INSTANCE;
        }
        int intValue = num.intValue();
        String beverageType = (String) parameters.get(AddWaterAction.BEVERAGE_TYPE_KEY);
        // Entries without a beverage type are logged as WATER.
        if (beverageType == null) {
            beverageType = "WATER";
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("HomeWidgetPreferences", 0);
        String string = sharedPreferences.getString("WATER_WIDGET_DATA", null);
        if (string == null) {
            return Unit.INSTANCE;
        }
        JsonCodec widgetCodec = WaterWidgetData.CODEC;
        WaterWidgetData decode = WaterWidgetDataParser.parse(string);
        if (decode == null) {
            return Unit.INSTANCE;
        }
        Locale locale = Locale.getDefault();
        // Today's date uses the same yyyy-MM-dd form as the stored date and comes from the device
        // clock and default time zone, so the day boundary is local midnight.
        String format = new SimpleDateFormat("yyyy-MM-dd", locale).format(Calendar.getInstance().getTime());
        int amount = decode.getAmount();
        String date = decode.getDate();
        // A new day starts the count from zero
        if (!AnimatorUtils.areEqual(date, format)) {
            format.getClass();
            amount = 0;
        } else {
            format = date;
        }
        int newAmount = amount + intValue;
        // Progress is capped at 1.0 and is 0 when the goal is not positive; with goal 2000, a
        // stored 1500 and 750 added, newAmount is 2250 and progress is min(1.0, 1.125) = 1.0.
        WaterWidgetData update = WaterWidgetData.update(decode, newAmount, decode.getGoal() > 0 ? Math.min(1.0, (double) newAmount / decode.getGoal()) : 0.0, format, System.currentTimeMillis());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the widget receivers woken below already see the new total.
        sharedPreferences.edit().putString("WATER_WIDGET_DATA", WaterWidgetData.CODEC.toJson(update)).apply();
        // Local wall-clock time stored as if it were UTC
        Calendar localCalendar = Calendar.getInstance();
        Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utcCalendar.set(localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH), localCalendar.get(Calendar.DAY_OF_MONTH), localCalendar.get(Calendar.HOUR_OF_DAY),
                localCalendar.get(Calendar.MINUTE), localCalendar.get(Calendar.SECOND));
        utcCalendar.set(Calendar.MILLISECOND, 0);
        // For example, 14:30:05 local time is stored as the millis of 14:30:05 UTC that day; the
        // zone ID is kept beside it, and the last constructor argument records the real current
        // instant.
        long loggedAt = utcCalendar.getTimeInMillis();
        Object pendingLogCodec = WaterPendingLog.CODEC;
        String id = TimeZone.getDefault().getID();
        id.getClass();
        WaterPendingLog waterPendingLog = new WaterPendingLog(intValue, beverageType, loggedAt, id, Long.valueOf(System.currentTimeMillis()));
        // A missing pending list starts a new one; an unparseable list is logged and replaced, so
        // its earlier entries are dropped when the list is written back.
        String pendingJson = sharedPreferences.getString("WATER_WIDGET_PENDING_LOGS", null);
        List pendingLogs;
        if (pendingJson != null) {
            List parsedLogs;
            try {
                JsonCodec codec = WaterPendingLog.CODEC;
                Type listType = WaterPendingLog.LIST_TYPE;
                codec.getClass();
                Object result = codec.fromJson(pendingJson, new TypeHolder<>(listType));
                result.getClass();
                parsedLogs = (List) result;
            } catch (Exception e) {
                Log.e("WaterPendingLog", "Failed to parse JSON: ".concat(pendingJson), e);
                parsedLogs = EmptyLists.INSTANCE;
            }
            // Copied into a new ArrayList so the add below works on a list this method owns.
            pendingLogs = new ArrayList<>((Collection) parsedLogs);
        } else {
            pendingLogs = new ArrayList<>();
        }
        pendingLogs.add(waterPendingLog);
        sharedPreferences.edit().putString("WATER_WIDGET_PENDING_LOGS", WaterPendingLog.CODEC.toJson(pendingLogs)).apply();
        // Each of the three receiver classes gets an APPWIDGET_UPDATE broadcast carrying all of
        // its widget ids; a failure for one receiver is logged and the others are still tried.
        for (Class receiverClass : (List<Class>) CollectionHelpers.listOf(new Class[]{WaterTrackingWidgetReceiver.class, MediumWaterTrackingWidgetReceiver.class, SmallWaterTrackingWidgetReceiver.class})) {
            try {
                Intent intent = new Intent(context, (Class<?>) receiverClass);
                intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                intent.putExtra("appWidgetIds", AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, (Class<?>) receiverClass)));
                context.sendBroadcast(intent);
            } catch (Exception e) {
                new Integer(Log.e("AddWaterAction", "Failed to refresh widget: " + receiverClass.getSimpleName(), e));
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Valid element indexes satisfy 0 <= i < i2; e.g. i 5 with size 5 fails with "index (5) must
     * be less than size (5)". A negative i is reported first; when i is non-negative but the size
     * is negative, the size goes to ErrorReporter.reportWarning and the method returns without
     * building an index message.
     */
    public static void checkElementIndex(int i, int i2) {
        String format;
        if (i < 0 || i >= i2) {
            if (i < 0) {
                format = Messages.format("%s (%s) must not be negative", "index", Integer.valueOf(i));
            } else {
                if (i2 < 0) {
                    ErrorReporter.reportWarning(Concat.concat(i2, "negative size: "));
                    return;
                }
                format = Messages.format("%s (%s) must be less than size (%s)", "index", Integer.valueOf(i), Integer.valueOf(i2));
            }
            throw new IndexOutOfBoundsException(format);
        }
    }

    /**
     * Position indexes may equal the size, so i 5 with size 5 passes; outside 0..i2, the message
     * from badPositionIndexMessage goes to Logs.throwIndexOutOfBounds.
     */
    public static void checkPositionIndex(int i, int i2) {
        if (i < 0 || i > i2) {
            Logs.throwIndexOutOfBounds(badPositionIndexMessage(i, i2, "index"));
        }
    }

    /**
     * Requires 0 <= start <= end <= size. The start is blamed when it lies outside 0..size, then
     * the end when it does, and only then the order; e.g. start 3, end 2, size 5 gives "end index
     * (2) must not be less than start index (3)".
     */
    public static void checkPositionIndexes(int i, int i2, int i3) {
        String format;
        if (i < 0 || i2 < i || i2 > i3) {
            if (i >= 0 && i <= i3) {
                if (i2 < 0 || i2 > i3) {
                    format = badPositionIndexMessage(i2, i3, "end index");
                } else {
                    format = Messages.format("end index (%s) must not be less than start index (%s)", Integer.valueOf(i2), Integer.valueOf(i));
                }
            } else {
                format = badPositionIndexMessage(i, i3, "start index");
            }
            throw new IndexOutOfBoundsException(format);
        }
    }

    /**
     * Returns null when the index is non-negative and the size is negative, after passing the size
     * to ErrorReporter.reportWarning; callers then pass that null on as the message.
     */
    public static String badPositionIndexMessage(int i, int i2, String str) {
        if (i < 0) {
            return Messages.format("%s (%s) must not be negative", str, Integer.valueOf(i));
        }
        if (i2 >= 0) {
            return Messages.format("%s (%s) must not be greater than size (%s)", str, Integer.valueOf(i), Integer.valueOf(i2));
        }
        ErrorReporter.reportWarning(Concat.concat(i2, "negative size: "));
        return null;
    }
}
