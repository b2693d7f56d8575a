/*
 * Defers a validity check to its owner, passing the ItemRef found in the holder when isValid runs,
 * together with the fixed position.
 */
package unnamed;

public final class DelegatedCheck implements ItemCheck {
    public final ItemOwner owner;

    public final DatabasePathHolder holder;
    public final int position;

    public DelegatedCheck(ItemOwner itemOwner, DatabasePathHolder itemRef, int i) {
        this.owner = itemOwner;
        this.holder = itemRef;
        this.position = i;
    }

    @Override
    public final boolean isValid() {
        // Read on each call, so changes to the holder after construction are seen.
        ItemRef ref = (ItemRef) this.holder.value;
        int index = this.position;
        ItemOwner owner = this.owner;
        return owner.checkItem(ref, index);
    }
}
