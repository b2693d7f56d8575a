/*
 * Abstract ContextHolder subclass that only forwards its context to the superclass constructor.
 */
package unnamed;

import android.content.Context;

public abstract class ContextHolderBase extends ContextHolder {
    public ContextHolderBase(Context context) {
        super(context);
    }
}
