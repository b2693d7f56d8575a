/*
 * Bridges a ComposeFunctionHolder into restartable composition groups. Each render method opens a
 * group under its own fixed key and works out which of its arguments changed. It then either skips
 * the group or forwards to the holder's Child or Children content. Afterwards it registers a
 * lambda so the group can be re-run alone. dispatchEvent sends payloads through callbacks obtained
 * from the same holder.
 */
package unnamed;

import expo.modules.kotlin.views.ComposeFunctionHolder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeChildRenderer {
    public final HostAppContext appContext;
    public final Function2 globalEventDispatcher;
    public final ComposeFunctionHolder holder;
    public final ContentScope modifier;

    /**
     * appContext and globalEventDispatcher are read from the holder once, here, so these final
     * fields keep the objects returned at construction.
     */
    public ComposeChildRenderer(ComposeFunctionHolder composeFunctionHolder, ContentScope modifier) {
        this.holder = composeFunctionHolder;
        this.modifier = modifier;
        this.appContext = composeFunctionHolder.getAppContext();
        this.globalEventDispatcher = composeFunctionHolder.getGlobalEventDispatcher();
    }

    /**
     * Change bits use three bits per argument: mask 6 for modifier, 48 for index and 384 for this.
     * When the caller left an argument's bits at zero, the composer is asked: 4, 32 or 256 marks
     * the argument changed, while 2, 16 or 128 marks it unchanged. Bit 8 selects an instance
     * comparison for modifier.
     */
    public final void renderChild(ContentScope modifier, int index, ActionResult actionResult, int changed) {
        int dirty;
        GroupComposer composer = (GroupComposer) actionResult;
        composer.startRestartGroup(1968519269);
        // Collect change bits per argument; the body is skipped when nothing changed.
        if ((changed & 6) == 0) {
            dirty = changed | (((changed & 8) == 0 ? composer.changed(modifier) : composer.changedInstance(modifier)) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.changedInt(index) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composer.changedInstance(this) ? 256 : 128;
        }
        // 146 is 2+16+128, meaning all three arguments are unchanged, and 147 adds bit 0. So the
        // body is skipped only when all three are unchanged, bit 0 is clear and the composer is
        // skipping. dirty & 126 passes the holder only the bits for modifier and index.
        if ((dirty & 147) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            this.holder.Child(modifier, index, composer, dirty & 126);
        }
        RestartScope restartScope = composer.endRestartGroup();
        // A non-null scope means the group can be recomposed on its own. The lambda replays it
        // with the original arguments and the caller's changed value, not dirty.
        if (restartScope != null) {
            restartScope.updateBlock = new IndexedRestartLambda(this, modifier, index, changed, 3);
        }
    }

    /**
     * Same scheme with two arguments: 19 and 18 cover modifier and this, and dirty & 14 passes
     * just the modifier bits on.
     */
    public final void renderChildren(ContentScope modifier, ActionResult actionResult, int changed) {
        int dirty;
        GroupComposer composer = (GroupComposer) actionResult;
        composer.startRestartGroup(724828937);
        if ((changed & 6) == 0) {
            dirty = changed | (((changed & 8) == 0 ? composer.changed(modifier) : composer.changedInstance(modifier)) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.changedInstance(this) ? 32 : 16;
        }
        if ((dirty & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            this.holder.Children(modifier, composer, dirty & 14);
        }
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateBlock = new RestartLambda(this, modifier, changed, 21);
        }
    }

    /**
     * The function argument is compared by instance. Its bits, 32 or 16, reach the holder together
     * with the scope's bits through dirty & 126, while the bits for this are dropped.
     */
    public final void renderChildrenWithCallback(FilterScope filterScope, Function1 function, ActionResult actionResult, int changed) {
        int dirty;
        GroupComposer composer = (GroupComposer) actionResult;
        composer.startRestartGroup(693283164);
        if ((changed & 6) == 0) {
            dirty = changed | (((changed & 8) == 0 ? composer.changed(filterScope) : composer.changedInstance(filterScope)) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.changedInstance(function) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composer.changedInstance(this) ? 256 : 128;
        }
        if ((dirty & 147) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            this.holder.Children(filterScope, function, composer, dirty & 126);
        }
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateBlock = new ScopedChildrenLambda(this, filterScope, function, changed, 0);
        }
    }

    /**
     * The registration fields are cast without checks, so a field of the wrong type throws
     * ClassCastException before any callback is fetched.
     */
    public final void dispatchEvent(EventRegistration registration, Object payload) {
        String eventName = (String) registration.eventName;
        Function1 payloadConverter = (Function1) registration.payloadConverter;
        ((EventSink) this.holder.getOrCreateEventCallback(eventName, payloadConverter)).emit(payload);
    }
}
