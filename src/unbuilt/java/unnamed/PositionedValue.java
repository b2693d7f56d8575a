/*
 * Pairs an int index with a long value. The pair is produced either by parsing a run of decimal
 * digits in a string or by reading an int and an unsigned int from a byte buffer. The three
 * constructors differ in argument order and in whether the length is checked.
 */
package unnamed;

public final class PositionedValue
{
    public final int arrayIndex;
    public final long arrayLength;
    
    public PositionedValue(final int arrayIndex, final long arrayLength) {
        // Only this constructor rejects a negative length.
        Assertions.checkArgument(arrayLength >= 0L);
        this.arrayIndex = arrayIndex;
        this.arrayLength = arrayLength;
    }
    
    // Parses the decimal digits of s from start up to end; the result holds the value and the index after the digits.
    public static PositionedValue parseDecimal(final int n, final int n2, final String s) {
        // An empty or reversed range returns null.
        if (n < n2) {
            long n3 = 0L;
            int i;
            for (i = n; i < n2; i++) {
                int char1 = s.charAt(i);
                if (char1 < 48 || char1 > 57) {
                    break;
                }
                char1 -= 48;
                n3 = n3 * 10L + char1;
                // The check runs after each digit, so "2147483648" fails on its last digit while
                // "2147483647" parses.
                if (n3 > 2147483647L) {
                    return null;
                }
            }
            // Null also means there was no digit at n. For example, s = "ab123x", n = 2 and n2 = 6
            // gives the value 123 and the index 5.
            if (i == n) {
                return null;
            }
            // This is the (long, int) constructor, so the parsed value lands in arrayLength and
            // the stop index in arrayIndex.
            return new PositionedValue(n3, i);
        }
        return null;
    }
    
    public static PositionedValue read(final DataReader input, final ParsableBytes bytes) {
        input.readFully(0, 8, bytes.data);
        // The buffer is rewound so both reads start at the bytes just loaded; the signed int
        // becomes the index and the unsigned one the length.
        bytes.setPosition(0);
        final int m = bytes.readInt();
        final long r = bytes.readUnsignedInt();
        return new PositionedValue(m, r, false);
    }
    
    public boolean isSafe() {
        final int arrayIndex = this.arrayIndex;
        return arrayIndex == 0 || arrayIndex == 1;
    }
    
    public PositionedValue(final long arrayLength, final int arrayIndex) {
        this.arrayLength = arrayLength;
        this.arrayIndex = arrayIndex;
    }
    
    // Skips the length check.
    public PositionedValue(final int arrayIndex, final long arrayLength, final boolean skipCheck) {
        this.arrayIndex = arrayIndex;
        this.arrayLength = arrayLength;
    }
}
