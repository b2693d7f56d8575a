/*
 * Value holder for a selection made of an ids set, a filter and a tags set, compared and hashed
 * field by field.
 */
package unnamed;

import java.util.Set;

public final class PickerSelection {
    public final Set ids;
    public final PickerFilter filter;
    public final Set tags;

    public PickerSelection(Set ids, PickerFilter filter, Set tags) {
        this.ids = ids;
        this.filter = filter;
        this.tags = tags;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            Class cls = obj != null ? obj.getClass() : null;
            // Requires an exact class match, not instanceof. ids goes through
            // AnimatorUtils.areEqual, while filter and tags are compared with equals on this side,
            // so either one being null throws.
            if (!PickerSelection.class.equals(cls)) {
                return false;
            }
            PickerSelection pickerSelection = (PickerSelection) obj;
            if (!AnimatorUtils.areEqual(this.ids, pickerSelection.ids) || !this.filter.equals(pickerSelection.filter) || !this.tags.equals(pickerSelection.tags)) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        // Worked example: hashes ids = 1, filter = 2 and tags = 3 give (2 + 1 * 31) * 31 + 3 =
        // 1026.
        return this.tags.hashCode() + (this.filter.hashCode() + (this.ids.hashCode() * 31)) * 31;
    }
}
