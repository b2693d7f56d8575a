/*
 * Runs a wrapped ValueProvider and chooses what to hand back from the int kind fixed at
 * construction. Kinds 2 and 17 return Boolean.TRUE, and kinds 12, 14 and 15 return the callback's
 * number clamped into [0, 1]. Kind 3 does not run the callback at all but returns a new
 * ValueHolder built around it. Every other kind, including any value without its own case, runs
 * the callback, discards its result and returns Unit.INSTANCE.
 */
package unnamed;

import kotlin.Unit;

/*
 * Calls the wrapped callback and adapts its result according to the kind it was created with.
 */
public final class CallbackWrapper implements ValueProvider {

    /**
     * Selects the branch taken by invoke; it is set once in the constructor and never changes.
     */
    public final int $binding;

    public final ValueProvider wrappedCallback;

    public CallbackWrapper(final int $this, final ValueProvider callable) {
        this.$binding = $this;
        this.wrappedCallback = callable;
    }

    @Override
    public final Object invoke() {
        final int kind = this.$binding;
        final float max = 1.0F;
        // Starts at 0 so a negative input is never copied in and comes back as 0.
        float clamped = 0.0F;
        final ValueProvider wrappedCallback = this.wrappedCallback;
        switch (kind) {
            case 0:
                wrappedCallback.invoke();
                return Unit.INSTANCE;
            case 1:
                wrappedCallback.invoke();
                return Unit.INSTANCE;
            case 2:
                wrappedCallback.invoke();
                return Boolean.TRUE;
            case 3:
                // Kind 3 never calls the callback here; the callback is only passed to the new
                // ValueHolder together with 0 and 0.0F.
                return new ValueHolder(0, 0.0F, wrappedCallback);
            case 4:
                wrappedCallback.invoke();
                return Unit.INSTANCE;
            case 5:
                wrappedCallback.invoke();
                return Unit.INSTANCE;
            case 6:
                wrappedCallback.invoke();
                return Unit.INSTANCE;
            case 7:
                wrappedCallback.invoke();
                return Unit.INSTANCE;
            // The callback must return a Number, or the cast throws ClassCastException.
            case 12: {
                // Clamp the value to the range [0, 1]
                final float floatValue = ((Number) wrappedCallback.invoke()).floatValue();
                // Example: 1.7 is copied, then exceeds 1 and yields max, 1.0; -0.3 is not copied
                // and yields 0.0. A NaN passes both comparisons and is returned unchanged.
                if (!(floatValue < 0.0F)) {
                    clamped = floatValue;
                }
                return !(clamped > 1.0F) ? clamped : max;
            }
            case 17:
                wrappedCallback.invoke();
                return Boolean.TRUE;
            case 18:
                wrappedCallback.invoke();
                return Unit.INSTANCE;
            case 19:
                wrappedCallback.invoke();
                return Unit.INSTANCE;
            case 16:
                wrappedCallback.invoke();
                return Unit.INSTANCE;
            case 15: {
                final float floatValue = ((Number) wrappedCallback.invoke()).floatValue();
                if (!(floatValue < 0.0F)) {
                    clamped = floatValue;
                }
                return !(clamped > 1.0F) ? clamped : max;
            }
            case 14: {
                final float floatValue = ((Number) wrappedCallback.invoke()).floatValue();
                if (!(floatValue < 0.0F)) {
                    clamped = floatValue;
                }
                return !(clamped > 1.0F) ? clamped : max;
            }
            case 13:
                wrappedCallback.invoke();
                return Unit.INSTANCE;
            case 11:
                wrappedCallback.invoke();
                return Unit.INSTANCE;
            case 10:
                wrappedCallback.invoke();
                return Unit.INSTANCE;
            case 9:
                wrappedCallback.invoke();
                return Unit.INSTANCE;
            case 8:
                wrappedCallback.invoke();
                return Unit.INSTANCE;
            default:
                wrappedCallback.invoke();
                return Unit.INSTANCE;
        }
    }
}
