/*
 * Keeps a set of wrapped listeners and delivers queued events to them in order on one owner
 * thread. enqueue snapshots the current listener set into an item on pendingQueue. flushEvents
 * moves every pending item to runQueue and runs them front to back; a flush made while an outer
 * flush is still draining only appends. addListener is guarded by lock and is ignored after
 * release. The other calls check the owner thread when checkThread is set.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerSet {
    public boolean released;
    public final Thread ownerThread;
    public final CopyOnWriteArraySet listeners;
    public final ListenerCallback listener;
    public final Object lock;
    /**
     * Holds the items being run; the running item stays at the front until it returns.
     */
    public final ArrayDeque runQueue;
    /**
     * Filled by enqueue and emptied by each flushEvents.
     */
    public final ArrayDeque pendingQueue;
    public final HandlerHolder handler;
    public boolean checkThread;

    public ListenerSet(CopyOnWriteArraySet listeners, Looper looper, Thread ownerThread, HandlerFactory clock, ListenerCallback listener, boolean checkThread) {
        this.ownerThread = ownerThread;
        this.listeners = listeners;
        this.listener = listener;
        lock = new Object();
        runQueue = new ArrayDeque<>();
        pendingQueue = new ArrayDeque<>();
        // The handler is made only when looper, clock and listener are all non-null; otherwise it
        // is null and flushEvents posts no message.
        if (looper != null && clock != null && listener != null) {
            handler = clock.createHandler(looper, new DispatchingHandlerCallback(this, 0));
        } else {
            handler = null;
        }
        this.checkThread = checkThread;
    }

    public final void addListener(Object listener) {
        synchronized (this.lock) {
            // After release a new listener is dropped without notice; taking lock here, as release
            // does, means an add either finishes first or sees the flag.
            if (!this.released) {
                this.listeners.add(new ListenerWrapper(listener));
            }
        }
    }

    public final void flushEvents() {
        assertThread();
        ArrayDeque arrayDeque = this.pendingQueue;
        if (arrayDeque.isEmpty()) {
            return;
        }
        if (this.handler != null) {
            Handler androidHandler = this.handler.androidHandler;
            // Message 1 is posted at the front of the handler queue only when none is already
            // waiting, so back-to-back flushes post it at most once.
            if (!androidHandler.hasMessages(1)) {
                MessageHolder messageHolder = HandlerHolder.obtainMessageHolder();
                Message message = androidHandler.obtainMessage(1);
                messageHolder.message = message;
                androidHandler.sendMessageAtFrontOfQueue(message);
                messageHolder.recycle();
            }
        }
        ArrayDeque arrayDeque2 = this.runQueue;
        // Example: a listener that enqueues and flushes during delivery finds the running item
        // still in runQueue, so isEmpty is false and its new item waits behind the current one.
        boolean isEmpty = arrayDeque2.isEmpty();
        arrayDeque2.addAll(arrayDeque);
        arrayDeque.clear();
        // Only the outermost call runs the queue, so nested events keep their order
        if (isEmpty) {
            while (!arrayDeque2.isEmpty()) {
                ((Runnable) arrayDeque2.peekFirst()).run();
                // Removed only after run returns; if run throws, the item stays at the front.
                arrayDeque2.removeFirst();
            }
        }
    }

    public final void enqueue(int eventId, EventSender eventSender) {
        assertThread();
        // Set membership is fixed at enqueue time, but the wrappers themselves are shared, so a
        // released flag set on one later is still visible through the copy.
        CopyOnWriteArraySet copyOnWriteArraySet = new CopyOnWriteArraySet<>(this.listeners);
        QueueItem queueItem = new QueueItem(copyOnWriteArraySet, eventId, eventSender, 10);
        this.pendingQueue.add(queueItem);
    }

    public final void release() {
        assertThread();
        synchronized (this.lock) {
            // Set under lock so a concurrent addListener cannot add after this point.
            this.released = true;
        }
        for (ListenerWrapper listenerWrapper : (CopyOnWriteArraySet<ListenerWrapper>) this.listeners) {
            ListenerCallback listenerCallback = this.listener;
            listenerWrapper.released = true;
            // Before the set is cleared, each wrapper that still owes a call gives the callback
            // one last call with its listener and its event id; clearing needsNotifyAfterRelease
            // prevents a second call.
            if (listenerCallback != null && listenerWrapper.needsNotifyAfterRelease) {
                listenerWrapper.needsNotifyAfterRelease = false;
                listenerCallback.onListenerEvent(listenerWrapper.listener, listenerWrapper.event.getEventId());
            }
        }
        this.listeners.clear();
    }

    public final void removeListener(Object listener) {
        assertThread();
        CopyOnWriteArraySet copyOnWriteArraySet = this.listeners;
        for (ListenerWrapper listenerWrapper : (CopyOnWriteArraySet<ListenerWrapper>) copyOnWriteArraySet) {
            // Matches by equals on the wrapped listener, so every wrapper holding an equal
            // listener is removed; removing inside the loop works because the set's iterator walks
            // a snapshot.
            if (listenerWrapper.listener.equals(listener)) {
                listenerWrapper.released = true;
                ListenerCallback listenerCallback = this.listener;
                if (listenerCallback != null && listenerWrapper.needsNotifyAfterRelease) {
                    listenerWrapper.needsNotifyAfterRelease = false;
                    listenerCallback.onListenerEvent(listenerWrapper.listener, listenerWrapper.event.getEventId());
                }
                copyOnWriteArraySet.remove(listenerWrapper);
            }
        }
    }

    public final void enqueueAndFlush(int eventId, EventSender eventSender) {
        enqueue(eventId, eventSender);
        flushEvents();
    }

    public final void assertThread() {
        // With checkThread false this does nothing; otherwise it passes to Checks.checkState
        // whether the caller is ownerThread.
        if (!this.checkThread) {
            return;
        }
        Checks.checkState(Thread.currentThread() == this.ownerThread);
    }

    public ListenerSet(Thread thread) {
        // Thread-checked set with no looper, clock or callback, so handler is null and release
        // calls no callback.
        this(new CopyOnWriteArraySet(), null, thread, null, null, true);
    }
}
