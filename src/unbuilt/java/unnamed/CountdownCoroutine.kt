/*
 * Implements a two-argument suspend lambda by hand: invoke builds a fresh instance through create
 * and runs invokeSuspend on it, and label carries either the captured number or the resume step
 * between calls.
 */
package unnamed

/**
 * Suspend block shared by two call sites; [variant] selects which one runs.
 * Variant 0 reports whether the received number is positive; variant 1 suspends once
 * through [CoroutineYields.awaitNext].
 */
class CountdownCoroutine(
    arity: Int,
    completion: CoroutineContinuation?,
    @JvmField val variant: Int,
) : SuspendLambdaBase(arity, completion), Function2<Any?, Any?, Any?> {
    // Holds the received number in variant 0 and the resume state in variant 1
    @JvmField
    var label: Int = 0

    public override fun create(input: Any?, completion: CoroutineContinuation?): CoroutineContinuation {
        when (variant) {
            0 -> {
                // Variant 0 copies the number into the new instance's label, because invokeSuspend
                // reads it from there and not from its argument.
                val copy = CountdownCoroutine(2, completion, 0)
                copy.label = (input as Number).toInt()
                return copy
            }
            else -> return CountdownCoroutine(2, completion, 1)
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (variant) {
            0 -> {
                val count = (p1 as Number).toInt()
                val completion = p2 as CoroutineContinuation
                // Runs the block on a fresh copy, so the receiving instance's own label never
                // changes.
                return (create(count, completion) as CountdownCoroutine).invokeSuspend(Unit)
            }
            else -> return (create(p1 as CoroutineScopeHandle, p2 as CoroutineContinuation) as CountdownCoroutine).invokeSuspend(Unit)
        }
    }

    public override fun invokeSuspend(result: Any?): Any? {
        val variant = this.variant
        val positive = true
        when (variant) {
            0 -> {
                val count = label
                ResultChecks.throwOnFailure(result)
                // The result is checked for failure first. Example: 3 gives true, while 0 or -2
                // give false.
                return if (count <= 0) false else positive
            }
            else -> {
                val state = label
                // State 1 means the block is resuming after awaitNext, and only the result is
                // checked; any other nonzero label is rejected.
                if (state != 0) {
                    if (state != 1) {
                        StateErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    // The label is set before awaitNext so that a resume after suspension takes
                    // the state 1 branch and does not wait again.
                    label = 1
                    val awaited = CoroutineYields.awaitNext(this)
                    val suspended = SuspensionMarker.COROUTINE_SUSPENDED
                    // The suspension marker is passed up to the caller; any other value means
                    // awaitNext finished at once, and the block returns Unit.
                    if (awaited === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
        }
    }
}
