/*
 * Change callback that sets state.g to true when the new value differs from the old one: kinds 0
 * and 2 compare strings through qy5.d, and kind 1 compares isb values by identity.
 */
package unnamed;

public final class EqualityChecker extends i68 {

    public final int kind;
	public final hsb state;

    /**
     * The one-argument form is kind 1 and passes isb.DEFAULT to the superclass.
     */
    public EqualityChecker(hsb state) {
		super(isb.DEFAULT);
        kind = 1;
		this.state = state;
	}

    public EqualityChecker(hsb state, int kind) {
		// Passes null to the superclass where the other constructor passes isb.DEFAULT.
		super(null);
        this.kind = kind;
		this.state = state;
	}

    @Override
    public final void a(ga6 context, Object oldValue, Object newValue) {
        int kind = this.kind;
		hsb state = this.state;
        context.getClass();
        switch (kind) {
            case 0: {
                if (!qy5.d((String) newValue, (String) oldValue)) {
                    state.g = true;
                     return;
                }
                return;
            }
            case 1: {
                if ((isb) newValue != (isb) oldValue) {
                    state.g = true;
                     return;
                }
                return;
            }
            default: {
                if (!qy5.d((String) newValue, (String) oldValue)) {
                    state.g = true;
                     return;
                }
                return;
            }
        }
    }
}
