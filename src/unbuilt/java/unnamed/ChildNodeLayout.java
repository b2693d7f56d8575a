/*
 * BaseNodeLayout subclass that only forwards source and config.
 */
package unnamed;

public final class ChildNodeLayout extends BaseNodeLayout {
    public ChildNodeLayout(LayoutSource layoutSource, LayoutConfig layoutConfig) {
        super(layoutSource, layoutConfig);
    }
}
