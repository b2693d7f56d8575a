/*
 * A two-argument suspend lambda whose mode picks one of two ways to hand the asset's c handle and
 * path to other code. Mode 0 switches to IoScheduler.instance and runs a task chosen by the
 * handle's kind, returning whatever runWith yields. Mode 1 calls writePath on the handle in the
 * current context and returns Unit once it finishes. invoke always goes through create, so each
 * run gets its own label.
 */
package unnamed

import expo.modules.medialibrary.next.objects.asset.Asset

class AssetWriteFunction(
    val asset: Asset,
    val path: String,
    completion: Continuation2?,
    val mode: Int,
) : SuspendLambda2(2, completion), Function2<Any?, Any?, Any?> {
    var label = 0

    override fun create(value: Any?, completion: Continuation2): Continuation2 {
        // Any mode other than 0 yields a copy with mode 1.
        return when (mode) {
            0 -> AssetWriteFunction(asset, path, completion, 0)
            else -> AssetWriteFunction(asset, path, completion, 1)
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as ScopeReceiver
        val continuation = p2 as Continuation2
        // Both branches do the same thing.
        return when (mode) {
            0 -> (create(scope, continuation) as AssetWriteFunction).invokeSuspend(Unit)
            else -> (create(scope, continuation) as AssetWriteFunction).invokeSuspend(Unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        var outcome = result
        val suspended: Any = SuspendMarker.COROUTINE_SUSPENDED
        when (mode) {
            0 -> {
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        ResultUtils.throwOnFailure(outcome)
                    } else {
                        CoroutineUtils.illegalState("call to 'resume' before 'invoke' with coroutine")
                        // Becomes the returned value, so a bad resume gives null.
                        outcome = null
                    }
                } else {
                    ResultUtils.throwOnFailure(outcome)
                    val fileHandle = asset.c
                    label = 1
                    // Kind 0 runs PathTask with a trailing 0. Any other kind runs FlaggedPathTask
                    // with a false flag.
                    outcome = when (fileHandle.kind) {
                        0 -> ContextSwitcher.runWith(IoScheduler.instance, PathTask(fileHandle, path, null, 0), this)
                        else -> ContextSwitcher.runWith(IoScheduler.instance, FlaggedPathTask(false, fileHandle, path, null), this)
                    }
                }
                // Returns either the suspension marker or the result. On resume at label 1, the
                // resumed result passes through unchanged as this coroutine's value.
                return outcome
            }
            else -> {
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        CoroutineUtils.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(outcome)
                } else {
                    ResultUtils.throwOnFailure(outcome)
                    val fileHandle = asset.c
                    label = 1
                    // Only the suspension marker is forwarded. Any direct result from writePath is
                    // dropped in favour of Unit.
                    if (fileHandle.writePath(path, this) == suspended) {
                        return suspended
                    }
                }
                return Unit
            }
        }
    }
}
