/*
 * Creates a Handler for a looper that posts asynchronous messages where the platform allows it. At
 * class load it also tries to wrap the main looper's handler in a MainThreadExecutor. Any
 * throwable from that attempt is captured as a FailureResult, so class initialisation still
 * completes.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.lang.reflect.Constructor;

public abstract class MainThreadHandler {
    public static final int ZERO = 0;
    private static volatile Choreographer choreographer;

    static {
        Object result;
        try {
            result = new MainThreadExecutor(createHandler(Looper.getMainLooper()));
        } catch (Throwable th) {
            result = new FailureResult(th);
        }
        // The executor, or null when it could not be created.
        MainThreadExecutor executor = (MainThreadExecutor) (result instanceof FailureResult ? null : result);
    }

    public static final Handler createHandler(Looper looper) {
        try {
            int i = Build.VERSION.SDK_INT;
            if (i >= 28) {
                // On API 28 and above, Handler.createAsync is called reflectively.
                Object handler = Handler.class.getDeclaredMethod("createAsync", Looper.class).invoke(null, looper);
                handler.getClass();
                return (Handler) handler;
            }
            Constructor<Handler> constructor;
            try {
                // Below 28, this tries the three-argument constructor with async set to true; if
                // it is absent, a plain Handler is returned.
                constructor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE);
            } catch (NoSuchMethodException e) {
                return new Handler(looper);
            }
            return constructor.newInstance(looper, null, Boolean.TRUE);
        } catch (Throwable thrown) {
            // Any throwable, checked or not, propagates as it is through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
