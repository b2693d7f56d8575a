/*
 * Runs a TransformFunction on a PendingResult and completes a SettableResult with the outcome,
 * using one of two paths chosen by kind. With kind 0 the function must return another
 * PendingResult: a null return completes the future with null, and otherwise a ForwardingListener
 * built around the future is added to the returned result with DirectExecutors.direct. Any other
 * kind sets the function's return value on the future directly. On both paths a
 * CancellationException cancels the future and any other Exception is set on it as its failure.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class CompletableRunnable implements Runnable {
    public final int kind;
    public final TransformFunction function;
    public final PendingResult input;
    public final SettableResult future;

    public CompletableRunnable(TransformFunction function, PendingResult input, SettableResult future, int kind) {
        this.kind = kind;
        this.function = function;
        this.input = input;
        this.future = future;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        final SettableResult future = this.future;
        final PendingResult input = this.input;
        final TransformFunction function = this.function;
        switch (kind) {
            case 0:
                try {
                    // A return value that is not a PendingResult throws ClassCastException, which
                    // the Exception handler below sets on the future.
                    PendingResult transformed = (PendingResult) function.apply(input);
                    if (transformed == null) {
                        future.set(null);
                    } else {
                        ForwardingListener listener = new ForwardingListener(future, 1);
                        PendingResult completed = PendingResult.COMPLETED;
                        transformed.addListener(listener, DirectExecutors.direct);
                    }
                } catch (CancellationException e) {
                    future.cancel();
                } catch (Exception e) {
                    future.setException(e);
                }
                break;
            default:
                try {
                    Object result = function.apply(input);
                    future.set(result);
                } catch (CancellationException e) {
                    future.cancel();
                } catch (Exception e) {
                    future.setException(e);
                }
                break;
        }
    }
}
