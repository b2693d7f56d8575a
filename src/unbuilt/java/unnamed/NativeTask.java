/*
 * Runnable that carries the arguments for one of two static calls until run is invoked. Each
 * constructor fixes kind, and run switches on it. Kind 0 hands a bitmap, four ints and a
 * CountDownLatch to BlurNative.c. Kind 1 passes a toast module, a text and four ints to
 * ToastModule.c.
 */
package unnamed;

import android.graphics.Bitmap;

import com.facebook.react.modules.toast.ToastModule;
import com.qmdeve.blurview.BlurNative;

import java.util.concurrent.CountDownLatch;

public final class NativeTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int paramB;
    public final int paramC;
    public final int paramD;
    public final int paramE;
    /**
     * Typed as Object because it holds the CountDownLatch for kind 0 and the toast text for kind
     * 1.
     */
    public final Object latch;

    public NativeTask(Bitmap bitmap, int b, int c, int d, int e, CountDownLatch countDownLatch) {
        this.kind = 0;
        this.target = bitmap;
        this.paramB = b;
        this.paramC = c;
        this.paramD = d;
        this.paramE = e;
        this.latch = countDownLatch;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object second = latch;
        Object first = target;
        switch (kind) {
            // Every kind other than 1 takes the bitmap path, so these casts hold only for objects
            // made by the first constructor.
            default: {
                Bitmap bitmap = (Bitmap) first;
                int e = paramE;
                CountDownLatch countDownLatch = (CountDownLatch) second;
                BlurNative.c(bitmap, paramB, paramC, paramD, e, countDownLatch);
                break;
            }

            case 1: {
                ToastModule module = (ToastModule) first;
                String text = (String) second;
                int d = paramD;
                int e = paramE;
                ToastModule.c(module, text, paramB, paramC, d, e);
                break;
            }
        }
    }

    public NativeTask(ToastModule toastModule, String text, int b, int c, int d, int e) {
        this.kind = 1;
        this.target = toastModule;
        this.latch = text;
        this.paramB = b;
        this.paramC = c;
        this.paramD = d;
        this.paramE = e;
    }
}
