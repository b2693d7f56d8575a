/*
 * Runs one of six suspendable media-library calls, chosen by caseIndex, with its inputs taken from
 * an argument array. invoke(o, o1, o2) does not run on the receiving instance: it builds a new
 * instance with the same caseIndex, the continuation from o2 and the array from o1, then starts it
 * with invokeSuspend(Unit). invokeSuspend is a two-state machine on iSuspendedResult. State 0
 * reads the arguments, clears iArgs, moves to state 1 and starts the call, returning
 * COROUTINE_SUSPENDED if the call suspended; state 1 is the resume, which rethrows a failed
 * result. Cases 0, 1 and 3 call methods on an Album, case 2 runs an AlbumQueryBlock, and cases 4
 * and 5 run a QueryBlock on BackgroundDispatcher.
 */
package unnamed

import android.content.ContentResolver
import android.net.Uri
import expo.modules.medialibrary.next.objects.album.Album
import expo.modules.medialibrary.next.objects.query.Query

class MediaLibrarySuspendLambda : SuspendBlock, TriFunction {
    /**
     * 0 before the first run and 1 once the call has started; any other value makes invokeSuspend
     * raise the resume-before-invoke error.
     */
    var iSuspendedResult: Int = 0
    /**
     * Set by invoke before the first run and cleared as soon as the arguments are read.
     */
    var iArgs: Array<Any?>? = null
    /**
     * Selects the action in both invoke and invokeSuspend.
     */
    val caseIndex: Int

    /**
     * Passes arity 3 and no completion; invoke builds a separate instance tied to the caller's
     * continuation.
     */
    constructor(caseIndex: Int) : super(3, null) {
        this.caseIndex = caseIndex
    }

    /**
     * Used by invoke to create the running instance with the caller's continuation.
     */
    constructor(arity: Int, completion: ContinuationRef?, caseIndex: Int) : super(arity, completion) {
        this.caseIndex = caseIndex
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        val objArray = o1 as Array<Any?>
        val innerContinuation = o2 as ContinuationRef
        return when (caseIndex) {
            0 -> {
                val coroutineLambda = MediaLibrarySuspendLambda(3, innerContinuation, 0)
                coroutineLambda.iArgs = objArray
                coroutineLambda.invokeSuspend(Unit)
            }
            1 -> {
                val coroutineLambda2 = MediaLibrarySuspendLambda(3, innerContinuation, 1)
                coroutineLambda2.iArgs = objArray
                coroutineLambda2.invokeSuspend(Unit)
            }
            2 -> {
                val coroutineLambda3 = MediaLibrarySuspendLambda(3, innerContinuation, 2)
                coroutineLambda3.iArgs = objArray
                coroutineLambda3.invokeSuspend(Unit)
            }
            3 -> {
                val coroutineLambda4 = MediaLibrarySuspendLambda(3, innerContinuation, 3)
                coroutineLambda4.iArgs = objArray
                coroutineLambda4.invokeSuspend(Unit)
            }
            4 -> {
                val coroutineLambda5 = MediaLibrarySuspendLambda(3, innerContinuation, 4)
                coroutineLambda5.iArgs = objArray
                coroutineLambda5.invokeSuspend(Unit)
            }
            else -> {
                // Any caseIndex outside 0 to 4 produces an instance with caseIndex 5, so 7, for
                // example, runs the QueryBlock built with 1.
                val coroutineLambda6 = MediaLibrarySuspendLambda(3, innerContinuation, 5)
                coroutineLambda6.iArgs = objArray
                coroutineLambda6.invokeSuspend(Unit)
            }
        }
    }

    /**
     * result is the value the coroutine resumes with. On the first run it also goes through
     * throwOnFailure, so a failed result throws before any argument is read.
     */
    override fun invokeSuspend(o: Any?): Any? {
        val coroutineSUSPENDED: Any = CoroutineMarkers.COROUTINE_SUSPENDED
        var result = o
        when (caseIndex) {
            0 -> {
                val args = this.iArgs
                val state = this.iSuspendedResult
                if (state != 0) {
                    if (state == 1) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        StateErrors.raise("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    // The array must hold an Album at index 0.
                    val album = args!![0] as Album
                    // iArgs is cleared and the state set to 1 before the call, so a later resume
                    // takes the state-1 branch and the array is no longer held.
                    this.iArgs = null
                    this.iSuspendedResult = 1
                    result = album.N0(this)
                    if (result === coroutineSUSPENDED) {
                        result = coroutineSUSPENDED
                    }
                }
                return result
            }
            1 -> {
                val args = this.iArgs
                val state = this.iSuspendedResult
                if (state != 0) {
                    if (state == 1) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        StateErrors.raise("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val album = args!![0] as Album
                    this.iArgs = null
                    this.iSuspendedResult = 1
                    result = album.K0(this)
                    if (result === coroutineSUSPENDED) {
                        result = coroutineSUSPENDED
                    }
                }
                return result
            }
            2 -> {
                val args = this.iArgs
                val state = this.iSuspendedResult
                if (state != 0) {
                    if (state == 1) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        StateErrors.raise("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val album = args!![0] as Album
                    this.iArgs = null
                    this.iSuspendedResult = 1
                    // The Album's resolver and its c value go into an AlbumQueryBlock run through
                    // CoroutineRunner.runOn on BackgroundDispatcher. This case returns whatever
                    // that call returns.
                    val resolver: ContentResolver = album.L0()
                    val albumId = album.c
                    val contentUri: Uri = MediaUris.externalContent
                    val dispatcher = DispatcherRegistry.shared
                    result = CoroutineRunner.runOn(
                        BackgroundDispatcher.instance,
                        AlbumQueryBlock(resolver, albumId, null, 1),
                        this,
                    )
                    if (result === coroutineSUSPENDED) {
                        result = coroutineSUSPENDED
                    }
                }
                return result
            }
            3 -> {
                val args = this.iArgs
                val state = this.iSuspendedResult
                if (state != 0) {
                    // Unlike the other cases, an unexpected state returns null at once. Success
                    // returns Unit rather than I0's result, whether the call finished at once or
                    // after a resume.
                    if (state != 1) {
                        StateErrors.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    // Index 0 must be an Album and index 1 a List.
                    val first = args!![0]
                    val list = args[1] as List<*>
                    val album = first as Album
                    this.iArgs = null
                    this.iSuspendedResult = 1
                    if (album.I0(list, this) === coroutineSUSPENDED) {
                        return coroutineSUSPENDED
                    }
                }
                return Unit
            }
            4 -> {
                val args = this.iArgs
                val state = this.iSuspendedResult
                if (state != 0) {
                    if (state == 1) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        StateErrors.raise("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val query = args!![0] as Query
                    this.iArgs = null
                    this.iSuspendedResult = 1
                    val dispatcher = DispatcherRegistry.shared
                    // Cases 4 and 5 differ only in the last QueryBlock argument, 0 here and 1 in
                    // the else branch.
                    result = CoroutineRunner.runOn(BackgroundDispatcher.instance, QueryBlock(query, null, 0), this)
                    if (result === coroutineSUSPENDED) {
                        result = coroutineSUSPENDED
                    }
                }
                return result
            }
            else -> {
                val args = this.iArgs
                val state = this.iSuspendedResult
                if (state != 0) {
                    if (state == 1) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        StateErrors.raise("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val query = args!![0] as Query
                    this.iArgs = null
                    this.iSuspendedResult = 1
                    val dispatcher = DispatcherRegistry.shared
                    result = CoroutineRunner.runOn(BackgroundDispatcher.instance, QueryBlock(query, null, 1), this)
                    if (result === coroutineSUSPENDED) {
                        result = coroutineSUSPENDED
                    }
                }
                return result
            }
        }
    }
}
