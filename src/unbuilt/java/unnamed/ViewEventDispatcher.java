/*
 * Tracks close-request listeners per view and decides which one handles back events.
 * attachListener adds an entry and calls dispatchToViews, which prunes expired entries, picks the
 * winning listener, pushes modes to each live listener and calls consumeCloseRequest. Per-view
 * state lives in one shared static map.
 */
package unnamed;

import android.view.View;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.WeakHashMap;

public abstract class ViewEventDispatcher {
    /**
     * Weak keys let a view's state be dropped once the view itself is garbage collected.
     */
    public static final WeakHashMap<View, ViewHandlerState> viewStates = new WeakHashMap<>();

    // Turns a pending close request into a consumed one unless the active listener still emits it.
    public static void consumeCloseRequest(ViewHandlerState viewState) {
        CloseRequestState closeRequest = viewState.closeRequestState;
        if (closeRequest.isActive()) {
            ListenerEntry originator = null;
            Reference reference = viewState.handlingRef;
            if (reference != null) {
                originator = (ListenerEntry) reference.get();
            }

            CloseRequestBehavior emitBehavior = CloseRequestBehavior.EMIT_CLOSE_REQUEST;
            // Example: if the stored value is EMIT_CLOSE_REQUEST but its originating entry was
            // disabled or is no longer the active listener, the value becomes CONSUME; a value
            // other than EMIT_CLOSE_REQUEST is never changed.
            if ((originator == null || !originator.enabled || viewState.activeListener != originator
                    || originator.options.mode != emitBehavior)
                    && (CloseRequestBehavior) closeRequest.value == emitBehavior) {
                closeRequest.value = CloseRequestBehavior.CONSUME;
            }
        }
    }

    public static void dispatchToViews(View view, ViewHandlerState viewState) {
        ArrayList listeners = viewState.listeners;
        // Entries matched by the filter are removed before anything is chosen, so an expired
        // listener can never win.
        MutableLists.removeAll(listeners, new ExpiredListenerFilter(0));
        if (listeners.isEmpty()) {
            viewState.closeRequestState.value = null;
            viewState.handlingRef = null;
            viewState.activeListener = null;
            // Removes the map entry only if it still points to this state, so a newer state for
            // the same view is kept.
            if (viewStates.get(view) == viewState) {
                viewStates.remove(view);
                return;
            }
            return;
        }
        // The last enabled listener that intercepts back events wins.
        ListenerEntry eventWithHighestPriority = null;
        Iterator iterator = CollectionUtils.asReversed(listeners).iterator();
        // Walks the underlying list iterator with previous(); for [A enabled and intercepting, B
        // disabled], B is skipped and A wins.
        ListIterator reversedListIterator = (ListIterator) ((ReversedIterator) iterator).delegate;
        while (reversedListIterator.hasPrevious()) {
            ListenerEntry entry = (ListenerEntry) reversedListIterator.previous();
            if (entry.enabled && entry.options.interceptsBack) {
                eventWithHighestPriority = entry;
                break;
            }
        }
        viewState.activeListener = eventWithHighestPriority;
        // Runs after activeListener is updated so the close-request check compares against the new
        // winner.
        consumeCloseRequest(viewState);
        for (Object element : listeners) {
            ListenerEntry entry = (ListenerEntry) element;
            // Each losing entry is set to PASS_THROUGH, and listeners are only touched when the
            // mode actually changes.
            if (entry != eventWithHighestPriority && entry.appliedMode != CloseRequestBehavior.PASS_THROUGH) {
                entry.appliedMode = CloseRequestBehavior.PASS_THROUGH;
                CloseRequestListener listener = (CloseRequestListener) entry.listenerRef.get();
                if (listener != null && !listener.disposed) {
                    listener.mode = CloseRequestBehavior.PASS_THROUGH;
                    listener.applyMode();
                }
            }
        }
        // The winner gets its own configured mode, again only when it differs from the mode
        // already applied.
        if (eventWithHighestPriority != null) {
            CloseRequestBehavior eventState = eventWithHighestPriority.options.mode;
            if (eventWithHighestPriority.appliedMode != eventState) {
                eventWithHighestPriority.appliedMode = eventState;
                CloseRequestListener sceneState = (CloseRequestListener) eventWithHighestPriority.listenerRef.get();
                if (sceneState != null && !sceneState.disposed) {
                    sceneState.mode = eventState;
                    sceneState.applyMode();
                }
            }
        }
    }

    public static ListenerRegistration attachListener(View view, CloseRequestListener listener, ListenerOptions options) {
        ViewHandlerState viewState = viewStates.get(view);
        if (viewState != null) {
            // Prunes the existing state first; that can remove the map entry, which is why the map
            // is read again below.
            dispatchToViews(view, viewState);
        }

        ViewHandlerState currentState = viewStates.get(view);
        ViewHandlerState finalState = currentState;
        if (currentState == null) {
            ViewHandlerState newState = new ViewHandlerState();
            viewStates.put(view, newState);
            finalState = newState;
        }
        ListenerEntry listenerState = new ListenerEntry(listener, options);
        finalState.listeners.add(listenerState);
        dispatchToViews(view, finalState);
        return new ListenerRegistration(listenerState, view);
    }
}
