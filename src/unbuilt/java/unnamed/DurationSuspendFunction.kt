/*
 * A three-argument suspend lambda run as a label-driven state machine. invoke takes a scope, a
 * DelayTimer and a continuation, and starts a fresh instance that holds the scope and the timer's
 * value. At label 0 that instance runs a ProcessRunner in the scope when source is non-null. It
 * returns COROUTINE_SUSPENDED if that call suspends, otherwise Unit.
 */
package unnamed

class DurationSuspendFunction(
  val source: ViewHandle?,
  val mapper: ShadowHandler,
  completion: Continuation2?
) : SuspendLambda2(3, completion), TriFunction {
  var label = 0
  lateinit var tick: TaskScope
  var elapsed: Long = 0L

  override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
    val scope = p1 as TaskScope
    val time = (p2 as DelayTimer).value
    val continuation = p3 as Continuation2
    // A new instance per call keeps each run's label, tick and elapsed separate from the template.
    val function = DurationSuspendFunction(source, mapper, continuation)
    function.tick = scope
    function.elapsed = time
    return function.invokeSuspend(Unit)
  }

  override fun invokeSuspend(result: Any?): Any? {
    val state = label
    if (state != 0) {
      if (state != 1) {
        CoroutineUtils.illegalState("call to 'resume' before 'invoke' with coroutine")
        return null
      }
      ResultUtils.throwOnFailure(result)
    } else {
      ResultUtils.throwOnFailure(result)
      val scope = tick
      val time = elapsed
      val handle = source
      // With a null source nothing is run and the result is Unit straight away.
      if (handle != null) {
        val runner = ProcessRunner(scope, mapper, time, handle, null)
        // Set before the call so a later resume enters the state-1 branch, which only rethrows a
        // failure.
        label = 1
        val outcome = ScopeBuilders.runInScope(runner, this)
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        if (outcome == suspended) {
          return suspended
        }
      }
    }
    return Unit
  }
}
