/*
 * View over a source and a value provider that always reports itself as non-empty.
 */
package unnamed;

import java.util.Objects;

public final class NeverEmptyList extends ProviderBackedView {
    public NeverEmptyList(ViewSource source, ValueProvider valueProvider) {
        // A null source throws NullPointerException before the superclass constructor gets it.
        super(Objects.requireNonNull(source), valueProvider);
    }

    @Override // unnamed.ProviderBackedView
    public final boolean isEmpty() {
        return false;
    }
}
