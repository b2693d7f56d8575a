/*
 * Wraps a MediaAsset as a MediaItem whose equality, hash and string form all delegate to the
 * asset, so two Video instances are equal exactly when their assets are equal.
 */
package unnamed;

public final class Video implements MediaItem {
    public final MediaAsset asset;

    public Video(MediaAsset asset) {
        this.asset = asset;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Video)) return false;
        Video video = (Video) other;
        return this.asset.equals(video.asset);
    }

    @Override
    public int hashCode() {
        return this.asset.hashCode();
    }

    @Override
    public String toString() {
        return "Video(asset=" + this.asset + ")";
    }
}
