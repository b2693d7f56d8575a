package unnamed;

public abstract class StyleableIds {
    // Attribute resource ids of a styleable.
    public static final int[] attributeIds = {2130969317, 2130969887};
}
