/*
 * Dial picker state that delegates index reads and moves to picker while keeping one angle per
 * axis and an animation of the shown dial angle. Index setters recompute the axis angle and
 * restart angleAnimation only when that axis is active. snapToSelection and settle animate to the
 * shortest-rotation equivalent of the active angle, and scrollBy drives the animation directly.
 * All animation runs through mutatorMutex, so a UserInput scroll cannot interrupt a
 * PreventUserInput snap or settle, while those interrupt a scroll.
 */
package unnamed

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class WheelPicker(
    val picker: DialPickerState,
    val scope: VideoControllerState,
) : DialPickerState by picker, AngleController {
    val scrollOffset: MutableState<FloatHolder> = mutableStateOf(FloatHolder(0f))
    val scrolling: MutableState<Boolean> = mutableStateOf(false)

    val itemSizes = GestureCallbacks()
    val itemOffsets = GestureCallbacks()
    val itemWidths = GestureCallbacks()
    val itemHeights = GestureCallbacks()

    // x: 12 steps around the dial, y: 60 steps; both start at the top (-PI/2)
    var xAngle = picker.getXIndex() % 12 * 0.5235988f - 1.5707964f
    /**
     * For example, x index 15 wraps to 3, giving 3*PI/6 - PI/2 = 0; y is not wrapped, so y index
     * 15 also gives 0 but index 75 gives 2*PI.
     */
    var yAngle = picker.getYIndex() * 0.10471976f - 1.5707964f
    var angleAnimation = Animations.create(xAngle)
    val mutatorMutex = MutatorMutex()

    override fun setXIndexAndAngle(index: Int) {
        xAngle = index % 12 * 0.5235988f - 1.5707964f
        picker.moveX(index)
        if (picker.getActiveAxis() == 0) {
            angleAnimation = Animations.create(xAngle)
        }
    }

    /**
     * Unlike setXIndexAndAngle, this leaves xAngle and the animation unchanged until syncAngles
     * runs.
     */
    override fun setXIndex(index: Int) {
        picker.setXIndex(index)
    }

    override fun setYIndexAndAngle(index: Int) {
        yAngle = index * 0.10471976f - 1.5707964f
        picker.moveY(index)
        if (picker.getActiveAxis() == 1) {
            angleAnimation = Animations.create(yAngle)
        }
    }

    override fun syncAngles() {
        xAngle = picker.getXIndex() % 12 * 0.5235988f - 1.5707964f
        yAngle = picker.getYIndex() * 0.10471976f - 1.5707964f
        angleAnimation = Animations.create(if (picker.getActiveAxis() == 0) xAngle else yAngle)
    }

    override fun reset() {
    }

    override fun moveX(x: Int) {
        picker.moveX(x)
    }

    override fun moveY(y: Int) {
        picker.moveY(y)
    }

    override fun getYIndex(): Int = picker.getYIndex()

    override fun isLocked(): Boolean = picker.isLocked()

    override fun release() {
    }

    override fun getXCount(): Int = picker.getXCount()

    override fun getXIndex(): Int = picker.getXIndex()

    override fun getActiveAxis(): Int = picker.getActiveAxis()

    // Target for the shortest rotation from the current angle to the given one.
    fun normalizeDelta(a: Float): Float {
        // For example, at 3.0 aiming for -3.0, delta 6.0 wraps to about -0.283, so the target is
        // about 3.283, the same direction as -3.0 but reached the short way.
        var delta = angleAnimation.get() - a
        while (delta > 3.1415927f) delta -= 6.2831855f
        while (delta <= -3.1415927f) delta += 6.2831855f
        return angleAnimation.get() - delta
    }

    fun getOffset(): Float = scrollOffset.value.value

    suspend fun snapToSelection(
        animationConfig: AnimationConfig
    ) {
        // When the animation is already heading to the active axis angle (compared after
        // wrapAngle), no animation is started.
        if (picker.getActiveAxis() == 0 && wrapAngle(angleAnimation.targetValue.value) == wrapAngle(xAngle) ||
            picker.getActiveAxis() == 1 && wrapAngle(angleAnimation.targetValue.value) == wrapAngle(yAngle)
        ) return

        val target = if (picker.getActiveAxis() == 0) normalizeDelta(xAngle) else normalizeDelta(yAngle)
        mutatorMutex.mutate(MutatePriority.PreventUserInput) {
            angleAnimation.animateTo(target, animationConfig)
        }
    }

    suspend fun settle(
        animationConfig: AnimationConfig
    ) {
        // Unlike snapToSelection, this always animates, even when the target is already reached.
        val a = normalizeDelta(if (picker.getActiveAxis() == 0) xAngle else yAngle)
        mutatorMutex.mutate(MutatePriority.PreventUserInput) {
            angleAnimation.animateTo(a, animationConfig)
        }
    }

    suspend fun scrollBy(
        relativeAmount: Float,
        animationConfig: AnimationConfig,
        animate: Boolean
    ) {
        scope.value = false
        mutatorMutex.mutate(MutatePriority.UserInput) {
            if (animate) {
                // relativeAmount is handed over as the target angle itself, not added to the
                // current angle.
                angleAnimation.animateTo(relativeAmount, animationConfig)
            } else {
                angleAnimation.snapTo(relativeAmount)
            }
        }
    }

    fun setScrolling(value: Boolean) {
        scrolling.value = value
    }

    companion object {
        // Maps an angle into [0, 2*PI).
        @JvmStatic
        fun wrapAngle(angle: Float): Float {
            // Computed in Double; for example, -PI/2 stays -PI/2 after %, then becomes 3*PI/2
            // after adding 2*PI.
            var result = angle % 6.283185307179586
            if (result < 0.0) result += 6.283185307179586
            return result.toFloat()
        }
    }
}
