/*
 * Runs one of several actions against a shared MediaLibraryModule, chosen by the integer kind
 * fixed at construction. Some branches launch ModuleTask coroutines on the module's scope, and
 * others update the module's focus, selection or invalidation state. The remaining branches read
 * its text or open its input session. The module's focusTask field is shared across calls, so one
 * invoker can start a focus task and another can cancel it.
 */
package unnamed;

import kotlin.Unit;

public final class ActionInvoker implements ValueProvider {
    public final int kind;
    public final MediaLibraryModule owner;

    public ActionInvoker(MediaLibraryModule mediaLibraryModule, int i) {
        this.kind = i;
        this.owner = mediaLibraryModule;
    }

    @Override
    public final Object invoke() {
        InteractionMode selection = InteractionMode.Selection;
        MediaLibraryModule mediaLibraryModule = this.owner;
        // Return values differ by branch: Boolean.TRUE for the launching and focus actions, Unit
        // for pure side effects, null for kind 4, NoResult for kind 5 and a String for kind 7.
        switch (this.kind) {
            case 0:
                // Returns TRUE right after launching ModuleTask variant 1, without waiting for it
                // to finish.
                WidgetRunner.launch(mediaLibraryModule.getScope(), null, null, new ModuleTask(mediaLibraryModule, null, 1), 3);
                return Boolean.TRUE;
            case 1:
                // The local state is refreshed from the node's composition locals before focus is
                // synced, so later work reads the current value.
                mediaLibraryModule.localState = (LocalState) NodeLocals.currentValueOf(mediaLibraryModule, ComposeNodeKeys.LOCAL_STATE);
                mediaLibraryModule.selectionState.focused = mediaLibraryModule.isFocused();
                // At most one focus task is kept. Variant 4 starts only when the module is focused
                // and no task exists. Losing focus cancels the task and clears it, so the next
                // focus starts a fresh one.
                if (mediaLibraryModule.isFocused() && mediaLibraryModule.focusTask == null) {
                    mediaLibraryModule.focusTask = WidgetRunner.launch(mediaLibraryModule.getScope(), null, null, new ModuleTask(mediaLibraryModule, null, 4), 3);
                } else if (!mediaLibraryModule.isFocused()) {
                    TaskHandle taskHandle = mediaLibraryModule.focusTask;
                    if (taskHandle != null) {
                        taskHandle.cancel(null);
                    }
                    mediaLibraryModule.focusTask = null;
                }
                return Unit.INSTANCE;
            case 2:
                // Kinds 2 and 3 do the same thing.
                PermissionAdapter.invalidate(mediaLibraryModule);
                return Unit.INSTANCE;
            case 3:
                PermissionAdapter.invalidate(mediaLibraryModule);
                return Unit.INSTANCE;
            case 4:
                NodeInvalidator.invalidate(mediaLibraryModule);
                return null;
            case 5:
                NodeInvalidator.invalidate(mediaLibraryModule);
                return NoResult.INSTANCE;
            case 6:
                WidgetRunner.launch(mediaLibraryModule.getScope(), null, null, new ModuleTask(mediaLibraryModule, null, 2), 3);
                return Boolean.TRUE;
            case 7:
                return mediaLibraryModule.textFieldState.content.current().text.toString();
            case 8:
                // When unfocused, focus is requested only if the target is attached, and the
                // request is silently skipped otherwise. When already focused, the input
                // controller is shown instead.
                if (!mediaLibraryModule.isFocused()) {
                    FocusTarget focusTarget = mediaLibraryModule.focusTarget;
                    if (focusTarget.attached) {
                        FocusOps.requestFocus(focusTarget.node);
                    }
                } else {
                    ((InputController) mediaLibraryModule.getInputController()).show();
                }
                return Boolean.TRUE;
            case 9:
                if (!mediaLibraryModule.isFocused()) {
                    FocusTarget focusTarget2 = mediaLibraryModule.focusTarget;
                    if (focusTarget2.attached) {
                        FocusOps.requestFocus(focusTarget2.node);
                    }
                }
                // Unlike kind 8, this always switches the selection state to Selection mode,
                // whether or not focus was requested.
                mediaLibraryModule.selectionState.setMode(selection);
                return Boolean.TRUE;
            case 10:
                WidgetRunner.launch(mediaLibraryModule.getScope(), null, null, new ModuleTask(mediaLibraryModule, null, 0), 3);
                return Boolean.TRUE;
            case 11:
                // An existing session is reused by showing the controller, and a new one is
                // started only when none is active.
                if (mediaLibraryModule.activeSession != null) {
                    ((InputController) mediaLibraryModule.getInputController()).show();
                } else {
                    mediaLibraryModule.startSession(true);
                }
                return Unit.INSTANCE;
            default:
                // Any other kind, including negative values, falls through to setting Selection
                // mode.
                mediaLibraryModule.selectionState.setMode(selection);
                return Unit.INSTANCE;
        }
    }
}
