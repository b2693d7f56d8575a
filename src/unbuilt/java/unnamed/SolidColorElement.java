/*
 * Leaf element named solidColor: it reports no children and ignores any parent assignment.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class SolidColorElement extends BaseElement implements ElementNode {

    @Override
    public final List getChildren() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public final String getTypeName() {
        return "solidColor";
    }

    /**
     * No-op, since this element stores no parent reference.
     */
    @Override
    public final void setParent(Parent parent) {
    }
}
