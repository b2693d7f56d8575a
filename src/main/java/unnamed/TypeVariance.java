/*
 * Enum of three variance constants, each printing as its fixed label; INV prints as empty.
 */
package unnamed;

public enum TypeVariance {
    IN("in"),
    OUT("out"),
    INV("");

    public final String label;

    TypeVariance(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
