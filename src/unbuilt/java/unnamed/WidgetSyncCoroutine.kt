/*
 * Runs one of two suspendable widget update steps, chosen by which constructor built the object.
 * Kind 0 runs a WidgetCallback with a WidgetRemoteContext through NodeRunner. Kind 1 either starts
 * a widget session or sends to the existing one. create copies settings, context and identity into
 * a new instance of the same kind and stores the receiver in result, and invoke calls create and
 * then invokeSuspend(Unit). label records where a suspended run resumes, and result carries the
 * receiver or the provider across suspensions.
 */
package unnamed

import android.content.Context
import java.util.concurrent.atomic.AtomicReference

class WidgetSyncCoroutine : SuspendBlock, Function2<Any?, Any?, Any?> {
    /**
     * Holds the receiver after create, and for kind 1 the provider while hasSession is pending; it
     * is set to null before the start or send call.
     */
    @JvmField var result: Any? = null
    /**
     * Resume point: 0 starts, 1 follows the first suspension, and 2 and 3 follow startSession and
     * send in kind 1. Any other value throws an illegal state.
     */
    @JvmField var label: Int = 0
    /**
     * Set to 0 by the first constructor and to 1 by the second; only the parameter order tells the
     * two constructors apart.
     */
    @JvmField val kind: Int
    @JvmField val context: Context
    @JvmField val settings: WidgetSettings
    @JvmField val identity: WidgetIdentity

    constructor(settings: WidgetSettings, context: Context, identity: WidgetIdentity, state: SuspendContinuation?) : super(0x2, state) {
        this.kind = 0
        this.settings = settings
        this.context = context
        this.identity = identity
    }

    constructor(context: Context, identity: WidgetIdentity, settings: WidgetSettings, state: SuspendContinuation?) : super(0x2, state) {
        this.kind = 0x1
        this.context = context
        this.identity = identity
        this.settings = settings
    }

    public override fun create(receiver: Any?, state: SuspendContinuation?): SuspendContinuation {
        when (kind) {
            0 -> {
                val coroutine = WidgetSyncCoroutine(settings, context, identity, state)
                coroutine.result = receiver
                return coroutine
            }
            else -> {
                val coroutine = WidgetSyncCoroutine(context, identity, settings, state)
                coroutine.result = receiver
                return coroutine
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                (create(p1 as WidgetRequestScope?, p2 as SuspendContinuation?) as WidgetSyncCoroutine).invokeSuspend(Unit)
            }
            else -> {
                (create(p1 as WidgetProvider?, p2 as SuspendContinuation?) as WidgetSyncCoroutine).invokeSuspend(Unit)
            }
        }
    }

    public override fun invokeSuspend(result: Any?): Any? {
        var outcome = result
        val suspended = SuspendState.COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                when (label) {
                    0x0 -> {
                        ResultChecks.throwOnFailure(outcome)
                        // The scope comes from result, as set by create, and an AtomicReference
                        // that starts at null is shared with the callback.
                        val c = this.result as WidgetRequestScope
                        val ref = AtomicReference<Any?>(null)
                        val callback = WidgetCallback(ref, c)
                        val m = WidgetRemoteContext(settings, context, identity, null, 0x7)
                        // label moves to 1 before the run, so a resume goes through the 0x1
                        // branch, which only rethrows a failure.
                        label = 0x1
                        if (NodeRunner.run(callback, m, this) === suspended) {
                            return suspended
                        }
                    }
                    0x1 -> {
                        ResultChecks.throwOnFailure(outcome)
                    }
                    else -> {
                        CoroutineUtils.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            else -> {
                val id = identity.id
                val widgetContext = context
                val provider: WidgetProvider
                when (this.label) {
                    0x0 -> {
                        ResultChecks.throwOnFailure(outcome)
                        provider = this.result as WidgetProvider
                        val key = WidgetKeyFactory.keyFor(id)
                        // The provider is written back to result so it is still there when the
                        // coroutine resumes at label 1.
                        this.result = provider
                        this.label = 0x1
                        // hasSession for the widget's key yields a Boolean, either directly or as
                        // the resumed value that is checked below.
                        outcome = provider.hasSession(widgetContext, key, this)
                        if (outcome === suspended) {
                            return suspended
                        }
                    }
                    0x1 -> {
                        provider = this.result as WidgetProvider
                        ResultChecks.throwOnFailure(outcome)
                    }
                    0x2 -> {
                        ResultChecks.throwOnFailure(outcome)
                        return Unit
                    }
                    0x3 -> {
                        ResultChecks.throwOnFailure(outcome)
                        return Unit
                    }
                    else -> {
                        CoroutineUtils.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Start a session for the widget when none exists, otherwise pass the update to the existing one
                if (!(outcome as Boolean)) {
                    // The new session gets an action built from settings and identity.
                    val action = WidgetUpdateAction(settings, identity, null, 0xf8)
                    this.result = null
                    this.label = 0x2
                    if (provider.startSession(widgetContext, action, this) === suspended) {
                        return suspended
                    }
                    return Unit
                }
                val key = WidgetKeyFactory.keyFor(id)
                // The existing session is fetched from provider.sessions under a key derived again
                // from the same id, then receives WidgetClockSource.instance.
                val existing = provider.sessions.get(key) as WidgetUpdateAction
                this.result = null
                this.label = 0x3
                if (existing.send(WidgetClockSource.instance, this) === suspended) {
                    return suspended
                }
                return Unit
            }
        }
    }
}
