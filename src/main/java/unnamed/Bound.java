/*
 * Declares exactly two constants, Min and Max, with no fields.
 */
package unnamed;

public enum Bound {
    Min,
    Max;

    Bound() {}
}
