/*
 * Abstract android.os.Binder subtype that adds no members of its own.
 */
package unnamed;

import android.os.Binder;

public abstract class BinderBase extends Binder {}
