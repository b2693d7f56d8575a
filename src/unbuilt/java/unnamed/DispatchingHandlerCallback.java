/*
 * Handles Handler messages in one of two ways, fixed by kind. Kind 0 walks the target's
 * CopyOnWriteArraySet of listener entries and delivers each pending entry's accumulated flags. Any
 * other kind runs one of four tasks read from the target for message codes 1 to 4 and declines
 * every other code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArraySet;

public final class DispatchingHandlerCallback implements Handler.Callback {
    public final int kind;
    public final Object target;

    public DispatchingHandlerCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 0: {
                ut6 listeners = (ut6) target;
                // getClass acts as a null check, throwing NullPointerException before any entry is
                // touched.
                listeners.c.getClass();
                // Iteration runs over a copy-on-write snapshot, so entries added or removed during
                // delivery do not disturb this pass.
                for (ListenerEntry item : (CopyOnWriteArraySet<ListenerEntry>) listeners.d) {
                    if (!item.released && item.pending) {
                        FlagBits cc = item.flagsBuilder.build();
                        // The builder is replaced and pending is cleared before the flags are
                        // handed on, so a later pass cannot deliver the same flags twice.
                        item.flagsBuilder = new FlagsBuilder(4);
                        item.pending = false;
                        listeners.c.onIterationFinished(item.listener, cc);
                    }
                    MessageHandlerHolder handler = listeners.b;
                    handler.getClass();
                    // Ends the pass as soon as another message with what 1 is queued on the
                    // holder's handler; entries not yet visited keep their pending flag.
                    if (handler.handler.hasMessages(1)) break;
                }
                return true;
            }
            default: {
                ch chain = (ch) target;
                int what = msg.what;
                switch (what) {
                    case 1: {
                        ((StartTask) chain.h).execute();
                        break;
                    }
                    case 2: {
                        ((UpdateTask) chain.i).execute();
                        break;
                    }
                    case 3: {
                        ((FlushTask) chain.j).execute();
                        break;
                    }
                    case 4: {
                        ((StopTask) chain.k).execute();
                        break;
                    }
                    // Returning false lets the Handler process the message itself.
                    default:
                        return false;
                }
                return true;
            }
        }
    }
}
