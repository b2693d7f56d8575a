/*
 * Function1 with two behaviors, chosen by the constructor through mode, that reuses the same
 * Object fields for unrelated data. Mode 0 runs with a bc3 scope. It passes one shape, or two when
 * the start and end colors differ, to bc3.T. It then builds a three-point path in the drawer's
 * brush, measures it, and passes only the leading fraction of it to bc3.Q0 in the progress color.
 * Mode 1 runs with a Long time, builds a ComposedAction, runs it through ActionRunner and then
 * stores it in the holder.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StrokeDrawLambda implements Function1 {
    public final int mode;
    /**
     * Mode 0: state whose number is the fraction of the path drawn. Mode 1: the DatabasePathHolder
     * that receives the built action.
     */
    public final Object sizeState;
    /**
     * Mode 0: state whose number is the third argument of each Interpolator.lerp call. Mode 1:
     * first argument of ComposedAction.
     */
    public final Object offsetState;
    public final Object colorStart;
    public final Object colorEnd;
    /**
     * Mode 0: the path's color state. Mode 1: the ProgressState passed to ValueWrapper and
     * ActionRunner.
     */
    public final StateValue progress;
    public final float width;
    public final Object drawer;

    public StrokeDrawLambda(float f, FloatStateHolder obj, FloatStateHolder obj2, StrokeDrawer strokeDrawer, StateValue stateValue, StateValue stateValue2, StateValue stateValue3) {
        this.mode = 0;
        this.width = f;
        this.sizeState = obj;
        this.offsetState = obj2;
        this.drawer = strokeDrawer;
        this.colorStart = stateValue;
        this.colorEnd = stateValue2;
        this.progress = stateValue3;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                StateValue stateValue = (StateValue) this.sizeState;
                StateValue stateValue2 = (StateValue) this.offsetState;
                StrokeDrawer strokeDrawer = (StrokeDrawer) this.drawer;
                StateValue stateValue3 = (StateValue) this.colorStart;
                StateValue stateValue4 = (StateValue) this.colorEnd;
                StateValue stateValue5 = this.progress;
                bc3 drawScope = (bc3) obj;
                long long1 = ((ColorValue) stateValue3.getValue()).value;
                long long2 = ((ColorValue) stateValue4.getValue()).value;
                // s0's result for 2.0 serves as the corner value for the shapes below.
                float widthPx = drawScope.s0(2.0f);
                float width = this.width;
                StrokeStyle style1 = new StrokeStyle(width, 0.0f, 0, 0, 30);
                float strokeWidth = style1.width;
                float width2 = strokeWidth / 2.0f;
                // The float in the high 32 bits of g() serves as the edge for both halves of every
                // size below.
                float float3 = Float.intBitsToFloat((int) (drawScope.g() >> 32));
                boolean sameColor = ColorValue.sameColor(long1, long2);
                k94 fill = k94.a;
                // offsets, sizes and radii are packed as two float bit patterns in one long
                if (sameColor) {
                    long long5 = ((long) Float.floatToRawIntBits(float3) << 32) | (Float.floatToRawIntBits(float3) & 0xffffffffL);
                    long long4 = ((long) Float.floatToRawIntBits(widthPx) << 32) | (Float.floatToRawIntBits(widthPx) & 0xffffffffL);
                    bc3.T(drawScope, long1, 0L, long5, long4, fill, 226);
                } else {
                    long long6 = ((long) Float.floatToRawIntBits(strokeWidth) << 32) | (Float.floatToRawIntBits(strokeWidth) & 0xffffffffL);
                    // With edge 40 and stroke 4, the fill starts at 4 with size 32, and the border
                    // stroke is centered 2 in at size 36; it spans 0 to 4 on each side, so it
                    // meets the fill exactly.
                    float innerSize = float3 - strokeWidth * 2.0f;
                    long long8 = ((long) Float.floatToRawIntBits(innerSize) << 32) | (Float.floatToRawIntBits(innerSize) & 0xffffffffL);
                    // Radii shrink with the inset, e.g. corner 6 gives 2 for the fill and 4 for
                    // the border; max keeps the fill radius from going negative.
                    float innerRadius = Math.max(0.0f, widthPx - strokeWidth);
                    long long9 = ((long) Float.floatToRawIntBits(innerRadius) << 32) | (Float.floatToRawIntBits(innerRadius) & 0xffffffffL);
                    bc3.T(drawScope, long1, long6, long8, long9, fill, 224);
                    long long10 = ((long) Float.floatToRawIntBits(width2) << 32) | (Float.floatToRawIntBits(width2) & 0xffffffffL);
                    float borderSize = float3 - strokeWidth;
                    long long12 = ((long) Float.floatToRawIntBits(borderSize) << 32) | (Float.floatToRawIntBits(borderSize) & 0xffffffffL);
                    float borderRadius = widthPx - width2;
                    long long13 = ((long) Float.floatToRawIntBits(borderRadius) << 32) | (Float.floatToRawIntBits(borderRadius) & 0xffffffffL);
                    bc3.T(drawScope, long2, long10, long12, long13, style1, 224);
                }
                long long14 = ((ColorValue) stateValue5.getValue()).value;
                float floatValue = ((Number) stateValue.getValue()).floatValue();
                float floatValue2 = ((Number) stateValue2.getValue()).floatValue();
                StrokeStyle style2 = new StrokeStyle(width, 0.0f, 2, 0, 26);
                float float5 = Float.intBitsToFloat((int) (drawScope.g() >> 32));
                // Every coordinate given to the path below is a fraction of the edge, some fixed
                // and some from lerp with the offset value.
                float float6 = Interpolator.lerp(0.4f, 0.5f, floatValue2);
                float float7 = Interpolator.lerp(0.7f, 0.5f, floatValue2);
                float float8 = Interpolator.lerp(0.5f, 0.5f, floatValue2);
                float float9 = Interpolator.lerp(0.3f, 0.5f, floatValue2);
                strokeDrawer.brush.i();
                ml checkPath = strokeDrawer.brush;
                checkPath.f(0.2f * float5, float8 * float5);
                checkPath.e(float6 * float5, float7 * float5);
                checkPath.e(0.8f * float5, float5 * float9);
                PathMeasureWrapper measureWrapper = strokeDrawer.measure;
                // With forceClosed false, the measured length does not include a closing segment
                // back to the start.
                measureWrapper.setPath(checkPath, false);
                ml legacyPath = strokeDrawer.segment;
                legacyPath.i();
                float length = measureWrapper.measure.getLength();
                // Keeps the leading part, e.g. length 50 and fraction 0.6 keep distance 0 to 30.
                measureWrapper.extractSegment(0.0f, length * floatValue, legacyPath);
                bc3.Q0(drawScope, strokeDrawer.segment, long14, 0.0f, style2, 52);
                break;
            default:
                DatabasePathHolder databasePathHolder = (DatabasePathHolder) this.sizeState;
                SourceState source = (SourceState) this.colorStart;
                SinkState sink = (SinkState) this.colorEnd;
                ProgressState progressState = (ProgressState) this.progress;
                Function1 action = (Function1) this.drawer;
                // Unboxing fails with NullPointerException for a null argument.
                long time = (Long) obj;
                SourceKey sourceKey = source.getKey();
                Object sourceValue = source.currentValue();
                ValueWrapper wrapper = new ValueWrapper(1, progressState);
                Object offset = this.offsetState;
                ComposedAction act = new ComposedAction(offset, sourceKey, sink, time, sourceValue, time, wrapper);
                ActionRunner.run(act, time, this.width, source, progressState, action);
                // The holder is set only after ActionRunner.run returns, so during the run it
                // still holds its earlier value.
                databasePathHolder.value = act;
                break;
        }
        return Unit.INSTANCE;
    }

    public StrokeDrawLambda(DatabasePathHolder animState, Object offset, SourceState valueHolder,
                            SinkState offsetHolder, ProgressState listener, float cornerRadius, Function1 action) {
        // Stores cornerRadius in width, which mode 1 passes to ActionRunner.run.
        this.mode = 1;
        this.sizeState = animState;
        this.offsetState = offset;
        this.colorStart = valueHolder;
        this.colorEnd = offsetHolder;
        this.progress = listener;
        this.width = cornerRadius;
        this.drawer = action;
    }
}
