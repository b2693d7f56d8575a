/*
 * Captures every argument of a PressDispatcher.render call and replays the call, returning Unit,
 * each time the function is invoked with an ActionResult and an Integer.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PressGestureAction implements Function2 {
    /**
     * index feeds the final changedFlags argument in invoke.
     */
    public final int index;
    public final ActionSource source;
    public final boolean isVisible;
    public final String tag;
    public final boolean isLocked;
    public final ActionSource target;
    public final boolean isEnabled;
    public final ValueProvider onPress;
    public final ValueProvider onRelease;
    public final ValueProvider onLongPress;
    public final ValueProvider onCancel;
    public final GestureCallbacks gesture;
    public final gk2 scope;

    public PressGestureAction(ActionSource actionSource, boolean z, boolean z2, boolean z3, String str, ActionSource actionSource2, ValueProvider valueProvider, ValueProvider valueProvider2, ValueProvider valueProvider3, ValueProvider valueProvider4, GestureCallbacks gestureCallbacks, gk2 scope, int i, int i2) {
        this.source = actionSource;
        this.isVisible = z;
        this.isEnabled = z2;
        this.isLocked = z3;
        this.tag = str;
        this.target = actionSource2;
        this.onPress = valueProvider;
        this.onRelease = valueProvider2;
        this.onLongPress = valueProvider3;
        this.onCancel = valueProvider4;
        this.gesture = gestureCallbacks;
        this.scope = scope;
        this.index = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Casting throws ClassCastException when the first argument isn't an ActionResult.
        ActionResult actionResult = (ActionResult) obj;
        ((Integer) obj2).intValue();
        // The captured fields keep their constructor order and the ActionResult follows scope; the
        // last two arguments are changedFlags of 1 and changedFlags of the stored index.
        PressDispatcher.render(this.source, this.isVisible, this.isEnabled, this.isLocked, this.tag, this.target, this.onPress, this.onRelease, this.onLongPress, this.onCancel, this.gesture, this.scope, actionResult, BitmaskUtils.changedFlags(1), BitmaskUtils.changedFlags(this.index));
        return Unit.INSTANCE;
    }
}
