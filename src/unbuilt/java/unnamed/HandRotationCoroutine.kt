package unnamed

/**
 * Snaps the active hand of [dial] to the step nearest [angle], updates the picked
 * hour or minute, then moves the angle animation either animated or at once.
 */
fun HandRotationCoroutine(
    dial: WheelPicker,
    angle: Float,
    animated: Boolean,
    animationSpec: MotionSpec,
): suspend () -> Any = {
    val picker = dial.picker
    if (picker.activeAxis() == 0) {
        // Worked example: angle 0 gives (0 + 1.8326) / 0.5236 = 3.5, index 3, hourAngle 3 × 0.5236
        // ≈ 1.5708.
        val hourAngle = ((angle + 1.8325957218792777) / 0.5235987901687622).toInt() % 12 % 12 * 0.5235988f
        dial.xAngle = hourAngle
        // Adding 12 for PM gives an hour index from 0 to 23.
        picker.setHourIndex(
            ((hourAngle + 1.8325957218792777) / 0.5235987901687622).toInt() % 12 % 12 +
                (if (PeriodUtils.isPm(dial)) 12 else 0)
        )
    } else {
        // Worked example: angle 0 gives 15.5, index 15, minuteAngle ≈ 1.5708.
        val minuteAngle = ((angle + 1.6231562058117728) / 0.10471975803375244).toInt() % 60 * 0.10471976f
        dial.yAngle = minuteAngle
        picker.setMinuteIndex(((minuteAngle + 1.6231562058117728) / 0.10471975803375244).toInt() % 60)
    }
    val target = angle + 1.5707964f
    val normalized = if (target < 0.0f) target + 6.2831855f else target
    val angleAnimation = dial.angleAnimation
    if (animated) {
        angleAnimation.animateTo(
            value = dial.normalizeDelta(normalized),
            animationSpec = animationSpec
        )
    } else {
        angleAnimation.settleTo(value = normalized)
        Unit
    }
}
