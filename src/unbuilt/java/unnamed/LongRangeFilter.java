/*
 * Predicate over LongEntry objects that returns Boolean.TRUE when the entry's value lies between
 * min and max.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class LongRangeFilter implements Function1 {
    public final long min;
    public final long max;

    public LongRangeFilter(long min, long max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean flag;
        long value = ((LongEntry) obj).value;
        long lower = this.min;
        // Both bounds are inclusive: with min 5 and max 10, the values 5 and 10 pass and 11 fails.
        if (lower <= value && value <= max) {
            flag = true;
        } else {
            flag = false;
        }
        return Boolean.valueOf(flag);
    }
}
