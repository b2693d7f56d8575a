/*
 * Calls e(2) on the owner's h when both owner.E and D.d hold, or when owner.U is set.
 */
package unnamed;

public final class BlurStateUpdater {

    public final mt3 owner;

    public BlurStateUpdater(mt3 owner) {
        this.owner = owner;
    }

    public final void updateBlur() {
         mt3 owner = this.owner;
         if ((owner.E && owner.D.d) || owner.U) {
             owner.h.e(2);
         }
    }
}
