/*
 * Checks the value-parameter list that v() returns on a function descriptor: kind 0 requires it to
 * be empty, and any other kind requires exactly one entry.
 */
package unnamed;

public final class ValueParameterRule extends zg7 {
    public static final ValueParameterRule NO_VALUE_PARAMS = new ValueParameterRule("must have no value parameters", 0);
    public static final ValueParameterRule SINGLE_VALUE_PARAM = new ValueParameterRule("must have a single value parameter", 1);

    public final int kind;

    public ValueParameterRule(String description, int kind) {
        // Every instance passes 1 to the superclass along with its description.
        super(description, 1);
        this.kind = kind;
    }

    @Override
    public final boolean d(o26 functionDescriptor) {
         switch (kind) {
             case 0: return functionDescriptor.v().isEmpty();
             default: return functionDescriptor.v().size() == 1;
         }
    }
}
