package unnamed;

/**
 * DataHolder wrapping one SourceData fixed at construction.
 */
public final class SourceHolder implements DataHolder {
    public final SourceData source;

    public SourceHolder(SourceData source) {
        this.source = source;
    }
}
