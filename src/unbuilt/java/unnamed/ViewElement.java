/*
 * View node that identifies itself by the type name view.
 */
package unnamed;

public final class ViewElement extends ViewBase implements ViewNode {

    @Override
    public final String getTypeName() {
        return "view";
    }
}
