/*
 * Value object pairing a changed path with raw watch-event flags and a directory marker, with
 * equality, hashing and text over all three fields.
 */
package unnamed;

public final class MergedEvent {
    public final int flags;
    public final boolean isDirectory;
    public final String path;

    public MergedEvent(String path, int flags, boolean isDirectory) {
        this.path = path;
        this.flags = flags;
        this.isDirectory = isDirectory;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MergedEvent)) {
            return false;
        }
        MergedEvent mergedEvent = (MergedEvent) other;
        // Events are equal only when path, flags and isDirectory all match, which agrees with the
        // fields hashCode mixes.
        return AnimatorUtils.areEqual(this.path, mergedEvent.path) && this.flags == mergedEvent.flags && this.isDirectory == mergedEvent.isDirectory;
    }

    @Override
    public final int hashCode() {
        String path = this.path;
        // A null path contributes 0; the path hash times 31 is combined with flags, and the
        // boolean's hash is added on top.
        return Boolean.hashCode(this.isDirectory) + FloatMath.combineHash(this.flags, (path == null ? 0 : path.hashCode()) * 31, 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = CanvasUtils.builderOf("MergedEvent(changedPath=", this.path, ", flags=", CanvasUtils.formatInt(this.flags, "WatchEventFlags(rawValue=", ")"), ", isDirectory=");
        builder.append(this.isDirectory);
        builder.append(")");
        return builder.toString();
    }
}
