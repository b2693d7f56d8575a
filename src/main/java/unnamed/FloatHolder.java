/*
 * Mutable box for one nullable Float value, which is null until assigned.
 */
package unnamed;

public final class FloatHolder {
    public Float value;
}
