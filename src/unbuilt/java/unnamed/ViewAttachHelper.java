/*
 * Ties a callback to a host view without keeping the view alive. The helper holds the view weakly,
 * re-registers a pre-draw listener whenever a callback is set, and starts its attach work only
 * once. If the view is already attached, that work launches as a coroutine in the view's app
 * scope. Otherwise the retry task is posted to the view, to run later.
 */
package unnamed;

import android.view.ViewTreeObserver;

import expo.modules.kotlin.jni.fabric.NativeStatePropsGetter;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;

public final class ViewAttachHelper
{
    /**
     * Set before the first launch, so later setCallback calls only swap the callback and the
     * listener.
     */
    public boolean attached;
    public final NativeStatePropsGetter propsGetter;
    public final DeferredTask retryAttach;
    public final WeakReference<NativeHostView> viewRef;
    public Function1 callback;
    public PreDrawDispatcher preDrawListener;
    
    public ViewAttachHelper(final NativeHostView view) {
        this.viewRef = new WeakReference<NativeHostView>(view);
        this.propsGetter = new NativeStatePropsGetter();
        this.retryAttach = new DeferredTask(this, 25);
    }
    
    public final void setCallback(final Function1 callback) {
        this.callback = callback;
        final NativeHostView view = this.viewRef.get();
        // If the view has been collected, only the callback is stored.
        if (view != null) {
            final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            ViewTreeObserver observer;
            if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                observer = viewTreeObserver;
            }
            else {
                observer = null;
            }
            // A dead or missing observer skips listener setup, but the attach step below still
            // runs.
            if (observer != null) {
                final PreDrawDispatcher preDrawListener = this.preDrawListener;
                // The previous listener is removed first, so one helper never leaves two listeners
                // on the observer.
                if (preDrawListener != null) {
                    observer.removeOnPreDrawListener(preDrawListener);
                }
                this.preDrawListener = new PreDrawDispatcher(this, 2);
                observer.addOnPreDrawListener(this.preDrawListener);
            }
            if (this.attached) {
                return;
            }
            this.attached = true;
            if (view.isAttachedToWindow()) {
                WidgetRunner.launch(view.getAppContext().coroutineScope, null, null, new SuspendBlock(this, null, 10), 3);
                return;
            }
            view.post(this.retryAttach);
        }
    }
}
