/*
 * Runs restricted suspend blocks inside a pointer-input scope as a hand-written state machine.
 * invoke takes the pointer scope, create copies the captured handlers into a new instance with
 * that scope in savedValue, and invokeSuspend continues from label. Between suspensions,
 * savedValue and heldValue carry whatever must survive: the pointer scope, and in variant 1 the
 * launched job. The generic fields are reused by both variants with different types, so each cast
 * must match the constructor that set the variant.
 */
package unnamed

/**
 * Pointer-input block shared by two call sites; [variant] selects which one runs.
 * Variant 0 waits for the first down event and hands it to the drag handling.
 * Variant 1 tracks a press: it resets the press scope, reports the press, waits for the
 * release and then either cancels or releases the press and reports the tap position.
 */
class StateSyncCoroutine : RestrictedSuspendLambdaBase, Function2<Any?, Any?, Any?> {
    /**
     * Variant 0 uses 1 while awaiting the down and 2 while the drag runs. Variant 1 uses 1 while
     * awaiting the down and 2 while awaiting the release.
     */
    @JvmField
    var label: Int = 0
    /**
     * Starts as the pointer scope given to create. Variant 0 clears it before the drag, and
     * variant 1 swaps it for the job while waiting for the release.
     */
    @JvmField
    var savedValue: Any? = null
    @JvmField
    val variant: Int
    /**
     * Holds the drag settings in variant 0. In variant 1 it holds the launched job while the down
     * is awaited and is cleared afterwards.
     */
    @JvmField
    var heldValue: Any? = null
    /**
     * configuration, handler, callback and helper hold, in variant 0, the slop check, drag
     * callback, drag-end handler and drag-cancel handler. In variant 1 they hold the coroutine
     * scope, press handler, tap callback and press scope.
     */
    @JvmField
    val configuration: Any?
    @JvmField
    val handler: FunctionBase?
    @JvmField
    val callback: FunctionBase?
    @JvmField
    val helper: Any?

    constructor(
        settings: DragSettings,
        slopCheck: DragSlopCheck,
        onDrag: Function2<*, *, *>,
        onDragEnd: DragEndHandler,
        onDragCancel: DragCancelHandler,
        completion: CoroutineContinuation?,
    ) : super(completion) {
        variant = 0
        heldValue = settings
        configuration = slopCheck
        handler = onDrag as FunctionBase
        callback = onDragEnd
        helper = onDragCancel
    }

    /**
     * heldValue stays null here until the first run stores the job in it.
     */
    constructor(
        completion: CoroutineContinuation?,
        scope: CoroutineScopeHandle,
        onPress: PressHandler,
        pressScope: PressScope,
        onTap: Function1<*, *>,
    ) : super(completion) {
        variant = 1
        configuration = scope
        handler = onPress
        callback = onTap as FunctionBase
        helper = pressScope
    }

    /**
     * The input is the pointer scope from invoke, and the copy keeps it in savedValue for the
     * first run of invokeSuspend.
     */
    public override fun create(input: Any?, completion: CoroutineContinuation?): CoroutineContinuation {
        val variant = this.variant
        val helper = this.helper
        val callback = this.callback
        val handler = this.handler
        val configuration = this.configuration
        when (variant) {
            0 -> {
                val copy = StateSyncCoroutine(
                    heldValue as DragSettings,
                    configuration as DragSlopCheck,
                    handler as Function2<*, *, *>,
                    callback as DragEndHandler,
                    helper as DragCancelHandler,
                    completion
                )
                copy.savedValue = input
                return copy
            }
            else -> {
                val scope = configuration as CoroutineScopeHandle
                val onPress = handler as PressHandler
                val onTap = callback as Function1<*, *>
                val copy = StateSyncCoroutine(completion, scope, onPress, helper as PressScope, onTap)
                copy.savedValue = input
                return copy
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val variant = this.variant
        val pointerScope = p1 as PointerScopeHandle
        val completion = p2 as CoroutineContinuation
        when (variant) {
            0 -> return (create(pointerScope, completion) as StateSyncCoroutine).invokeSuspend(Unit)
            else -> return (create(pointerScope, completion) as StateSyncCoroutine).invokeSuspend(Unit)
        }
    }

    @Suppress("UNCHECKED_CAST")
    public override fun invokeSuspend(result: Any?): Any? {
        val variant = this.variant
        val callback = this.callback
        val handler = this.handler
        val suspended = SuspensionMarker.COROUTINE_SUSPENDED
        val helper = this.helper
        val configuration = this.configuration
        when (variant) {
            0 -> {
                val state = label
                val pointerScope: PointerScopeHandle
                val downResult: Any?
                if (state != 0) {
                    if (state != 1) {
                        if (state == 2) {
                            ResultChecks.throwOnFailure(result)
                            return Unit
                        }
                        StateErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // State 1 resumes after awaitFirstDown; the resumed result is the down change,
                    // and the scope is read back from savedValue.
                    pointerScope = savedValue as PointerScopeHandle
                    ResultChecks.throwOnFailure(result)
                    downResult = result
                } else {
                    ResultChecks.throwOnFailure(result)
                    pointerScope = savedValue as PointerScopeHandle
                    // The scope is written back to savedValue so that the state 1 resume can read
                    // it.
                    savedValue = pointerScope
                    label = 1
                    downResult = TapGestures.awaitFirstDown(pointerScope, false, PointerPass.Initial, this)
                    if (downResult === suspended) {
                        return suspended
                    }
                }
                val down = downResult as PointerChange
                val settings = heldValue as DragSettings
                val slopCheck = configuration as DragSlopCheck
                val onDrag = handler as Function2<*, *, *>
                val onDragEnd = callback as DragEndHandler
                val onDragCancel = helper as DragCancelHandler
                // The scope is no longer needed once the drag starts, so savedValue is cleared
                // before control passes to detectDrag.
                savedValue = null
                label = 2
                if (DragGestures.detectDrag(pointerScope, down, settings, slopCheck, onDrag, onDragEnd, onDragCancel, this) === suspended) {
                    return suspended
                }
                return Unit
            }
            else -> {
                val scope = configuration as CoroutineScopeHandle
                val pressScope = helper as PressScope
                val state = label
                val job: JobHandle
                val upResult: Any?
                if (state == 2) {
                    job = savedValue as JobHandle
                    ResultChecks.throwOnFailure(result)
                    upResult = result
                } else {
                    val pointerScope: PointerScopeHandle
                    val downResult: Any?
                    if (state != 0) {
                        if (state != 1) {
                            StateErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        // State 1 resumes after the down: the job comes from heldValue and the
                        // scope from savedValue.
                        job = heldValue as LaunchedJob
                        pointerScope = savedValue as PointerScopeHandle
                        ResultChecks.throwOnFailure(result)
                        downResult = result
                    } else {
                        ResultChecks.throwOnFailure(result)
                        pointerScope = savedValue as PointerScopeHandle
                        // A reset task on the press scope is launched UNDISPATCHED before any
                        // waiting, and the job it returns is passed to each later launchInJob
                        // call.
                        val resetTask = PressResetTask(pressScope, null, 0)
                        job = CoroutineLaunchers.launch(scope, null, CoroutineStartMode.UNDISPATCHED, resetTask, 1)
                        savedValue = pointerScope
                        heldValue = job
                        label = 1
                        downResult = TapGestures.awaitFirstDownDefault(pointerScope, this, 3)
                        if (downResult === suspended) {
                            return suspended
                        }
                    }
                    val down = downResult as PointerChange
                    // The down is consumed before onPress is started.
                    down.consume()
                    val onPress = handler as PressHandler
                    // onPress is launched only when it is not the no-op handler, so that default
                    // launches nothing.
                    if (onPress !== TapGestures.noOpPress) {
                        TapGestures.launchInJob(scope, job, PressStartTask(onPress, pressScope, down, null, 0))
                    }
                    // The job moves to savedValue for the wait on release, and heldValue is
                    // cleared.
                    savedValue = job
                    heldValue = null
                    label = 2
                    upResult = TapGestures.waitForUp(pointerScope, PointerPass.Main, this)
                    if (upResult === suspended) {
                        return suspended
                    }
                }
                val up = upResult as PointerChange?
                if (up == null) {
                    // No release: the press was cancelled
                    TapGestures.launchInJob(scope, job, PressEndTask(pressScope, null, 0))
                } else {
                    up.consume()
                    // A release is consumed and the press ends with argument 1 instead of the 0
                    // used on cancel. onTap then receives the release position wrapped in a
                    // PackedOffset.
                    TapGestures.launchInJob(scope, job, PressEndTask(pressScope, null, 1))
                    val onTap = callback as Function1<Any?, Any?>
                    val position = up.position
                    onTap.invoke(PackedOffset(position))
                }
                return Unit
            }
        }
    }
}
