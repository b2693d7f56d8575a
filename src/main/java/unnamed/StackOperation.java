/*
 * Two-constant enum, PUSH and POP, carrying no state or behaviour.
 */
package unnamed;

public enum StackOperation {
    PUSH, POP;

    StackOperation() {}
}
