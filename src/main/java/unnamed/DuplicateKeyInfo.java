package unnamed;

public final class DuplicateKeyInfo {
    public final Object key;
    public final Object firstValue;
    public final Object secondValue;

    public DuplicateKeyInfo(Object key, Object firstValue, Object secondValue) {
        this.key = key;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    /**
     * Returns the exception rather than throwing it. The message reads "Multiple entries with same
     * key: k=v1 and k=v2".
     */
    public final IllegalArgumentException duplicateKeyError() {
        StringBuilder builder = new StringBuilder("Multiple entries with same key: ");
        Object obj = key;
        Object obj1 = firstValue;
        StringBuilder builder1 = builder.append(obj).append("=").append(obj1).append(" and ").append(obj);
        obj = secondValue;
        builder = builder1.append("=").append(obj);
        return new IllegalArgumentException(builder.toString());
    }
}
