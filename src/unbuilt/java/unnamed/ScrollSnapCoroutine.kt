/*
 * Moves a scroller toward target.value in steps. While the remaining distance is at least
 * threshold and the snap state allows animation, it scrolls one threshold step and tweens the rest
 * over a duration capped at 100. Otherwise it scrolls the whole remainder at once. The loop
 * repeats while awaitStep, or the animation's finish callback, sets continueLoop.
 */
package unnamed

internal suspend fun scrollSnap(target: FloatHolder, animationState: ObjectHolder, snapState: ObjectHolder, threshold: Float, animator: ScrollAnimator, velocity: Float, params: ScrollParams, scope: ScrollerScope) {
    val continueLoop = BooleanHolder()
    continueLoop.value = true
    while (continueLoop.value) {
        continueLoop.value = false
        val value = target.value - ((animationState.value as AnimatedValue).valueState.value as Number).toFloat()
        if (!(snapState.value as SnapState).skipAnimation && !(Math.abs(value) < threshold)) {
            // Move one threshold-sized step towards the target and animate the rest.
            val offset = Math.signum(value) * threshold
            animator.scrollBy(scope, offset)
            val result = animationState.value as AnimatedValue
            val newResult = AnimatedValueUtils.copy(result, (result.valueState.value as Number).toFloat() + offset, 0f, 30)
            animationState.value = newResult
            val value2 = Math.abs(target.value - (newResult.valueState.value as Number).toFloat())
            // Example: target 300, current 100 and threshold 50 give offset 50 and remainder 150;
            // with velocity 5 the duration is 30, and awaitStep then gets 50 - 30 = 20.
            var calculateDuration = FloatMath.roundToInt(value2 / velocity)
            if (calculateDuration > 100) calculateDuration = 100
            val updatedState = animationState.value as AnimatedValue
            val targetValue = target.value
            val onFinished = ScrollCallback(animator, snapState, target, params, continueLoop, 5)
            val startValue = FloatHolder()
            startValue.value = (updatedState.valueState.value as Number).toFloat()
            AnimationRunner.animateTo(updatedState, targetValue, AnimationSpecs.tween(calculateDuration, 0, Easings.standard, 2), true, AnimationFrameCallback(startValue, animator, scope, onFinished, 6))
            // continueLoop is handed to the finish callback, and awaitStep runs only if it is
            // still false after animateTo.
            if (!continueLoop.value) {
                continueLoop.value = ScrollAnimator.awaitStep(animator, snapState, target, params, animationState, 50L - calculateDuration)
            }
        } else {
            animator.scrollBy(scope, value)
            continueLoop.value = ScrollAnimator.awaitStep(animator, snapState, target, params, animationState, 50L)
        }
    }
}
