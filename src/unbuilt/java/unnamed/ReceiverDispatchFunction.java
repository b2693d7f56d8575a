/*
 * One parameterless function object whose behavior is picked by selector. invoke casts the
 * receiver held by FunctionReferenceBase to the type that branch expects, so a mismatched receiver
 * fails with ClassCastException. The branches cover content capture setup, bottom sheet close
 * requests, focus event dispatch, an offline check, billing session lookup and cleanup, close
 * request handling, sync client shutdown, forced relayout and refresh. Each returns the delegate's
 * own value, a boxed boolean or Unit.INSTANCE.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.contentcapture.ContentCaptureSession;

import androidx.compose.ui.node.LayoutNode;

import com.android.billingclient.api.BillingClient;
import com.facebook.react.bridge.Arguments;
import com.swmansion.reactnativebottomsheet.BottomSheetViewManager;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

public final class ReceiverDispatchFunction extends FunctionReferenceBase implements ValueProvider {
    /**
     * Picks the branch in invoke and must match the receiver's type. Any value not listed falls to
     * the default Refreshable branch, which does the same as 22.
     */
    public final int selector;

    /**
     * Hands the reference metadata to the base class, whose parameter order differs from this
     * constructor's.
     */
    public ReceiverDispatchFunction(int arity, Object receiver, Class owner, String name, String signature, int flags, int selector) {
        super(arity, flags, owner, receiver, name, signature);
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // manager is set only in case 9; result stays false unless a boolean case sets it, and is
        // returned as the false answer.
        ConnectivityManager manager = null;
        boolean result = false;
        switch (this.selector) {
            // Content capture is switched on for API 30 and later. A session handle is returned
            // only on API 29 and later when the view has a session; otherwise the result is null.
            case 0: {
                View view = (View) this.receiver;
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= 30) {
                    ContentCaptureApi30.enableContentCapture(view);
                }
                if (sdk >= 29) {
                    ContentCaptureSession session = ContentCaptureApi29.getSession(view);
                    if (session != null) {
                        return new ContentCaptureSessionHandle(session, false, view, 20);
                    }
                }
                return null;
            }
            case 1:
                ((SheetView) this.receiver).requestDismiss();
                return Unit.INSTANCE;
            // When the sheet has a listener, topCloseRequest is dispatched with an empty map
            // through BottomSheetViewManager and true is returned; without a listener the result
            // is false.
            case 2: {
                SheetListener listener = ((SheetView) this.receiver).getListener();
                if (listener != null) {
                    SheetListenerImpl impl = (SheetListenerImpl) listener;
                    ((BottomSheetViewManager) impl.manager).dispatchEvent((SheetView) impl.sheet, "topCloseRequest", Arguments.createMap());
                    result = true;
                }
                return result;
            }
            // Same as selector 2.
            case 3: {
                SheetListener listener = ((SheetView) this.receiver).getListener();
                if (listener != null) {
                    SheetListenerImpl impl = (SheetListenerImpl) listener;
                    ((BottomSheetViewManager) impl.manager).dispatchEvent((SheetView) impl.sheet, "topCloseRequest", Arguments.createMap());
                    result = true;
                }
                return result;
            }
            // Selectors 4, 5 and 7 hand the receiver straight to the shown call and return its
            // value.
            case 4:
                return ((DeferredValue) this.receiver).resolve();
            case 5:
                return StateReader.readState((StateReader) this.receiver);
            case 6: {
                FocusStatus inactive = FocusStatus.Inactive;
                FocusInvalidator invalidator = (FocusInvalidator) this.receiver;
                HashedNodeSet targetNodes = invalidator.targetNodes;
                HashedNodeSet eventNodes = invalidator.eventNodes;
                FocusController owner = invalidator.owner;
                FocusTargetElement activeTarget = owner.getActiveTarget();
                // With no active target, every listener still in eventNodes is told Inactive.
                if (activeTarget == null) {
                    // Walk every occupied slot of the set's grouped metadata.
                    Object[] elements = eventNodes.elements;
                    long[] metadata = eventNodes.metadata;
                    int lastGroup = metadata.length - 2;
                    if (lastGroup >= 0) {
                        int group = 0;
                        while (true) {
                            long slots = metadata[group];
                            // Groups failing this mask test are skipped whole. Inside a group, the
                            // tags are read one byte at a time from the low end, and a tag below
                            // 128 marks an element to notify.
                            if ((((~slots) << 7) & slots & (-9187201950435737472L)) != -9187201950435737472L) {
                                // count is 8 except on the last group, where group - lastGroup is
                                // 0, ~0 >>> 31 is 1 and count is 7. A count other than 8 therefore
                                // ends the walk.
                                int count = 8 - ((~(group - lastGroup)) >>> 31);
                                for (int slot = 0; slot < count; slot++) {
                                    if ((255 & slots) < 128) {
                                        ((FocusEventListenerNode) elements[(group << 3) + slot]).onFocusEvent(inactive);
                                    }
                                    slots >>= 8;
                                }
                                if (count != 8) {
                                    break;
                                }
                            }
                            if (group == lastGroup) {
                                break;
                            }
                            group++;
                        }
                    }
                } else if (activeTarget.attached) {
                    // If the active target is queued in targetNodes, invalidateFocus runs on it
                    // before its status is read.
                    if (targetNodes.contains(activeTarget)) {
                        activeTarget.invalidateFocus();
                    }
                    FocusStatus status = activeTarget.getFocusStatus();
                    // The ancestor walk below needs an attached node; raiseIllegalState is called
                    // otherwise.
                    if (!activeTarget.node.attached) {
                        Failures.raiseIllegalState("visitAncestors called on an unattached node");
                    }
                    ChainNode current = activeTarget.node;
                    LayoutNode layoutNode = NodeStackUtils.requireLayoutNode(activeTarget);
                    // Counts nodes carrying the 1024 kind bit seen so far on the way up, starting
                    // from the target's own node.
                    int focusTargetCount = 0;
                    while (layoutNode != null) {
                        // A layout node whose head aggregateKindSet shares no bit with 5120 has
                        // its chain skipped without a walk.
                        if ((((ChainNode) layoutNode.F.head).aggregateKindSet & 5120) != 0) {
                            for (; current != null; current = current.parent) {
                                int kindSet = current.kindSet;
                                if ((kindSet & 5120) != 0) {
                                    if ((kindSet & 1024) != 0) focusTargetCount++;
                                    if ((current instanceof FocusEventListenerNode) && eventNodes.contains(current)) {
                                        // A listener reached while at most one 1024-kind node has
                                        // been counted gets the target's own status; listeners met
                                        // later get ActiveParent. Removing it keeps the final pass
                                        // from also sending it Inactive.
                                        if (focusTargetCount <= 1) {
                                            ((FocusEventListenerNode) current).onFocusEvent(status);
                                        } else {
                                            ((FocusEventListenerNode) current).onFocusEvent(FocusStatus.ActiveParent);
                                        }
                                        eventNodes.remove(current);
                                    }
                                }
                            }
                        }
                        // Moves to the layout node returned by w() and restarts from the tail of
                        // its node sequence. The loop ends when w() returns null.
                        layoutNode = layoutNode.w();
                        if (layoutNode != null) {
                            NodeSequence nodes = layoutNode.F;
                            if (nodes != null) {
                                current = (TailNode) nodes.tail;
                                continue;
                            }
                        }
                        current = null;
                    }
                    // Listeners the ancestor walk did not reach are told Inactive.
                    Object[] elements = eventNodes.elements;
                    long[] metadata = eventNodes.metadata;
                    int lastGroup = metadata.length - 2;
                    if (lastGroup >= 0) {
                        int group = 0;
                        while (true) {
                            long slots = metadata[group];
                            if ((((~slots) << 7) & slots & (-9187201950435737472L)) != -9187201950435737472L) {
                                int count = 8 - ((~(group - lastGroup)) >>> 31);
                                for (int slot = 0; slot < count; slot++) {
                                    if ((255 & slots) < 128) {
                                        ((FocusEventListenerNode) elements[(group << 3) + slot]).onFocusEvent(inactive);
                                    }
                                    slots >>= 8;
                                }
                                if (count != 8) {
                                    break;
                                }
                            }
                            if (group == lastGroup) {
                                break;
                            }
                            group++;
                        }
                    }
                }
                // Also runs when the active target is unattached, in which case no listener was
                // notified. Focus is cleared when no target is active or the root target is
                // Inactive; both sets are then emptied and scheduled is set to false.
                if (owner.getActiveTarget() == null || owner.rootTarget.getFocusStatus() == inactive) {
                    owner.clearFocus();
                }
                targetNodes.clear();
                eventNodes.clear();
                invalidator.scheduled = false;
                return Unit.INSTANCE;
            }
            case 7:
                return FocusTargetElement.requestFocusOn(((FocusRequestHolder) this.receiver).target);
            case 8:
                // Resets the shared Coordinator; the receiver is not used.
                Coordinator.shared.reset();
                return Unit.INSTANCE;
            case 9: {
                Context context = ((NetworkStatusChecker) this.receiver).context;
                try {
                    // Returns true only when the permission check gives 0 (PERMISSION_GRANTED), a
                    // ConnectivityManager is available and it reports no active network.
                    int permission = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE");
                    Object service = context.getSystemService("connectivity");
                    if (service instanceof ConnectivityManager) {
                        manager = (ConnectivityManager) service;
                    }
                    if (permission == 0 && manager != null && manager.getActiveNetwork() == null) {
                        result = true;
                    }
                } catch (Exception e) {
                    // Any failure is reported as "not offline".
                }
                return result;
            }
            // Selectors 10 and 11 both dispose the receiver.
            case 10:
                ((Disposer) this.receiver).dispose();
                return Unit.INSTANCE;
            case 11:
                ((Disposer) this.receiver).dispose();
                return Unit.INSTANCE;
            case 12:
                // Returns the reference's value as it stands at this call.
                return (BillingClient) ((AtomicReference) this.receiver).get();
            case 13: {
                // Drops the pending listener, then removes the Handler's callbacks and messages
                // tagged with callbackToken. Android's Handler removes all of them when the token
                // is null.
                BillingSession session = (BillingSession) this.receiver;
                session.pendingListener = null;
                ((Handler) session.handler.getValue()).removeCallbacksAndMessages(session.callbackToken);
                return Unit.INSTANCE;
            }
            case 14: {
                BillingSession session = (BillingSession) this.receiver;
                // Packs the session's current client and request time into a new BillingRequest.
                BillingClient client = session.billingClient;
                long requestTime = session.requestTime;
                return new BillingRequest(requestTime, client);
            }
            case 15:
                // Selectors 15 and 17 both return the controller's current behavior.
                return ((CloseRequestController) this.receiver).getBehavior();
            case 16:
                ((CloseRequestController) this.receiver).dismiss();
                return Unit.INSTANCE;
            case 17:
                return ((CloseRequestController) this.receiver).getBehavior();
            case 18: {
                // Only a controller that is not closed and whose behavior is EMIT_CLOSE_REQUEST
                // calls onCloseRequest, and the Boolean it returns is unboxed. Any other state
                // answers false.
                CloseRequestController controller = (CloseRequestController) this.receiver;
                return !controller.closed && controller.getBehavior() == CloseBehavior.EMIT_CLOSE_REQUEST
                        ? ((Boolean) controller.onCloseRequest.invoke()).booleanValue() : result;
            }
            case 19:
                ((ScreenController) this.receiver).finish();
                return Unit.INSTANCE;
            case 20: {
                // Shutdown runs in order: cancel the coroutine scope, stop the client, then close
                // the connection. An unset coroutineScope or connectionManager ends the call with
                // an exception before the later steps run.
                SyncClient client = (SyncClient) this.receiver;
                CoroutineScopeHandle scope = client.coroutineScope;
                if (scope == null) {
                    Checks.throwUninitializedProperty("coroutineScope");
                    throw null;
                }
                CoroutineUtils2.cancel(scope, null);
                client.stop();
                ConnectionManager connectionManager = client.connectionManager;
                if (connectionManager == null) {
                    Checks.throwUninitializedProperty("connectionManager");
                    throw null;
                }
                ((Connection) connectionManager.connection).close();
                return Unit.INSTANCE;
            }
            case 21: {
                View view = (RemeasureView) this.receiver;
                // Measures with EXACTLY specs (1073741824) at the view's current width and height,
                // then lays it out again at its current bounds.
                view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(view.getHeight(), 1073741824));
                view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                return Unit.INSTANCE;
            }
            case 22: {
                // Sets dirty before refresh is called; the default branch repeats this for any
                // unlisted selector.
                Refreshable target = (Refreshable) this.receiver;
                target.dirty = true;
                target.refresh();
                return Unit.INSTANCE;
            }
            default: {
                Refreshable target = (Refreshable) this.receiver;
                target.dirty = true;
                target.refresh();
                return Unit.INSTANCE;
            }
        }
    }
}
