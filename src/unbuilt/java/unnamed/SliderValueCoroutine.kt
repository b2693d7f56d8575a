/*
 * Implements a suspend lambda by hand as a label-driven state machine. invoke always builds a
 * fresh instance with create and then runs invokeSuspend. Before each suspending call,
 * invokeSuspend stores the next label so that a later resume lands in the finishing branch. The
 * generic constructor slots get their meaning from variant, and create and invokeSuspend cast them
 * to match. Each branch returns the suspension marker when the awaited call suspends, and Unit
 * once it completes.
 */
package unnamed

/**
 * Suspend block shared by three call sites; [variant] selects which one runs.
 * Variants 0 and 2 move a [FloatSupplier] to [value], either by snapping or by animating
 * with a [SliderUnit] chosen from the current position. Variant 1 animates a drag target
 * towards the offset and size held in two state holders.
 */
class SliderValueCoroutine(
    @JvmField val valueState: Any?,
    @JvmField val value: Float,
    @JvmField val reset: Boolean,
    @JvmField val sliderTokens: Any?,
    @JvmField val resetValue: Any?,
    completion: CoroutineContinuation?,
    @JvmField val variant: Int,
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * 0 means first run, and 1 or 2 record which suspending call is pending. Variant 1 accepts
     * only 1, and any other value is rejected.
     */
    @JvmField
    var label: Int = 0

    /**
     * The input argument is ignored. The copy keeps this instance's fields and variant, cast to
     * the types that variant expects, so a mismatch fails here with a ClassCastException.
     */
    public override fun create(input: Any?, completion: CoroutineContinuation?): CoroutineContinuation {
        val variant = this.variant
        val resetValue = this.resetValue
        val sliderTokens = this.sliderTokens
        val valueState = this.valueState
        when (variant) {
            0 -> {
                val supplier = valueState as FloatSupplier
                val tokens = sliderTokens as SliderTokens
                val unit = resetValue as SliderUnit
                return SliderValueCoroutine(supplier, value, reset, tokens, unit, completion, 0)
            }
            1 -> {
                val target = valueState as DragAnimationTarget
                val offsetState = sliderTokens as MutableStateHolder
                val sizeState = resetValue as MutableStateHolder
                return SliderValueCoroutine(target, value, reset, offsetState, sizeState, completion, 1)
            }
            else -> {
                val supplier = valueState as FloatSupplier
                val style = sliderTokens as SliderStyle
                val unit = resetValue as SliderUnit
                return SliderValueCoroutine(supplier, value, reset, style, unit, completion, 2)
            }
        }
    }

    /**
     * All three branches do the same thing: cast the scope and completion, build a fresh copy and
     * start it with Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val variant = this.variant
        val scope = p1 as CoroutineScopeHandle
        val completion = p2 as CoroutineContinuation
        when (variant) {
            0 -> return (create(scope, completion) as SliderValueCoroutine).invokeSuspend(Unit)
            1 -> return (create(scope, completion) as SliderValueCoroutine).invokeSuspend(Unit)
            else -> return (create(scope, completion) as SliderValueCoroutine).invokeSuspend(Unit)
        }
    }

    public override fun invokeSuspend(result: Any?): Any? {
        val variant = this.variant
        val sliderTokens = this.sliderTokens
        val reset = this.reset
        val value = this.value
        val resetValue = this.resetValue
        val suspended = SuspensionMarker.COROUTINE_SUSPENDED
        val valueState = this.valueState
        // unit stays null when the current value matches none of the checked positions, and
        // animateTo then still gets the fallback unit.
        var unit: SliderUnit? = null
        when (variant) {
            0 -> {
                val tokens = sliderTokens as SliderTokens
                val supplier = valueState as FloatSupplier
                val state = label
                // A resume with label 1 or 2 only checks the result, because nothing follows the
                // snap or the animation.
                if (state != 0) {
                    if (state != 1 && state != 2) {
                        StateErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    // When the current value already equals the target, nothing runs and nothing
                    // suspends.
                    if (!DpValue.isEqual((supplier.valueState.getValue() as DpValue).value, value)) {
                        // Without reset the value jumps straight to the target; with reset it is
                        // animated there.
                        if (!reset) {
                            val target = DpValue(value)
                            label = 1
                            if (supplier.snapTo(this, target) === suspended) {
                                return suspended
                            }
                        } else {
                            // The animation used depends on which token the value currently rests on
                            val current = (supplier.valueState.getValue() as DpValue).value
                            // Example: resting on startValue gives a DelayedSliderUnit with 0
                            // delay, centerValue a CenterSliderUnit and endValue an EndSliderUnit.
                            // The checks run in that order, so if two tokens share a value the
                            // earlier one wins.
                            if (DpValue.isEqual(current, tokens.startValue)) {
                                unit = DelayedSliderUnit(0L)
                            } else if (DpValue.isEqual(current, tokens.centerValue)) {
                                unit = CenterSliderUnit()
                            } else if (DpValue.isEqual(current, tokens.endValue)) {
                                unit = EndSliderUnit()
                            }
                            // resetValue serves as the fallback unit passed to animateTo alongside
                            // the chosen one.
                            val fallback = resetValue as SliderUnit
                            // The label is set before the call so that a resume goes straight to
                            // the result check.
                            label = 2
                            if (SliderAnimations.animateTo(supplier, value, unit, fallback, this) === suspended) {
                                return suspended
                            }
                        }
                    }
                }
                return Unit
            }
            1 -> {
                // In this variant sliderTokens holds the offset state and resetValue the size
                // state. value and reset are passed to animateOffset unchanged.
                val offsetState: StateHolder = sliderTokens as MutableStateHolder
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        StateErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val target = valueState as DragAnimationTarget
                    val defaultSpec = OffsetAnimations.defaultSpec
                    // The offset is packed as two float bit patterns: x in the high word, y in the low word
                    val x = Float.fromBits(((offsetState.getValue() as PackedOffset).packedValue shr 32).toInt())
                    // Example: a packed value of 0x3F80000040000000 gives x 1.0 and y 2.0.
                    val y = Float.fromBits(((offsetState.getValue() as PackedOffset).packedValue and 0xffffffffL).toInt())
                    // The size stays packed and is passed to animateOffset as a single value.
                    val size = ((resetValue as MutableStateHolder).getValue() as PackedSize).packedValue
                    val options = OffsetAnimationOptions(0)
                    // Set before animateOffset so that a resume takes the state 1 branch.
                    label = 1
                    if (OffsetAnimations.animateOffset(target, x, y, this.value, this.reset, size, options, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            else -> {
                // Same flow as variant 0, except the positions tested are fixed numbers and
                // sliderTokens is never read.
                val supplier = valueState as FloatSupplier
                val state = label
                if (state != 0) {
                    if (state != 1 && state != 2) {
                        StateErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    if (!DpValue.isEqual((supplier.valueState.getValue() as DpValue).value, value)) {
                        if (!reset) {
                            val target = DpValue(value)
                            label = 1
                            if (supplier.snapTo(this, target) === suspended) {
                                return suspended
                            }
                        } else {
                            val current = (supplier.valueState.getValue() as DpValue).value
                            // Example: a current value of 0.0 gives a DelayedSliderUnit with 0
                            // delay and 1.0 a CenterSliderUnit. Any other value leaves unit null.
                            if (DpValue.isEqual(current, 0.0f)) {
                                unit = DelayedSliderUnit(0L)
                            } else if (DpValue.isEqual(current, 1.0f)) {
                                unit = CenterSliderUnit()
                            } else if (DpValue.isEqual(current, 0.0f)) {
                                unit = EndSliderUnit()
                            }
                            val fallback = resetValue as SliderUnit
                            label = 2
                            if (SliderAnimations.animateTo(supplier, value, unit, fallback, this) === suspended) {
                                return suspended
                            }
                        }
                    }
                }
                return Unit
            }
        }
    }
}
