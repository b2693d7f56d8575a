/*
 * Value wrapper exposing a MenuItemData as a MenuEntry; equality, hash code and toString all
 * delegate to the wrapped item, so wrappers of equal items behave as the same key.
 */
package unnamed;

public final class MenuItemWrapper implements MenuEntry{

    public final MenuItemData item;

    public MenuItemWrapper(MenuItemData menuItemData) {
        this.item = menuItemData;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MenuItemWrapper)) {
            return false;
        }
        // item must be non-null here and in hashCode, or these calls throw.
        return item.equals(((MenuItemWrapper) other).item);
    }

    @Override
    public final MenuItemData getItem() {
        return this.item;
    }

    @Override
    public final int hashCode() {
        return this.item.hashCode();
    }

    @Override
    public final String toString() {
        return "MenuItem(item=" + this.item + ")";
    }
}
