/*
 * Holds routing settings made of two RoutingValue fields and a mode, each with a presence bit in
 * bitField that the static setters turn on. A default instance, made once and passed to j7e.f,
 * backs newBuilder and the dispatch method j.
 */
package unnamed;

public final class RoutingOptions extends j7e {
    
    private int bitField;
    private RoutingValue firstValue;
    private RoutingValue secondValue;
    private int mode;
    
    private static final RoutingOptions DEFAULT_INSTANCE;
    
    static {
        DEFAULT_INSTANCE = new RoutingOptions();
        j7e.f(RoutingOptions.class, DEFAULT_INSTANCE);
    }
    
    public static RoutingOptionsBuilder newBuilder() {
        return (RoutingOptionsBuilder) DEFAULT_INSTANCE.k();
    }
    
    public static void setFirstValue(final RoutingOptions options, final RoutingValue value) {
        options.firstValue = value;
        // OR keeps bits set by earlier setters, so the three setters may run in any order and each
        // records only its own field.
        options.bitField |= 0x1;
    }
    
    public static void setSecondValue(final RoutingOptions options, final RoutingValue value) {
        options.secondValue = value;
        options.bitField |= 0x2;
    }
    
    // The mode is stored shifted down by one.
    public static void setMode(final RoutingOptions options, final int value) {
        // For example, setMode(options, 3) stores 2, and a value of 0 stores -1.
        options.mode = value - 1;
        options.bitField |= 0x4;
    }
    
    // Answers the message runtime's requests by kind.
    @Override
    public final Object j(final int i) {
        // Kind 2 and any unlisted kind reach the default branch, where throw null raises a
        // NullPointerException.
        switch (i - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                final Object[] objects = {"", "", "", "", ModeVerifier.INSTANCE};
                final RoutingOptions instance = RoutingOptions.DEFAULT_INSTANCE;
                final String s = "";
                return new tce(instance, s, objects);
            }
            case 3: {
                return new RoutingOptions();
            }
            case 4: {
                return new RoutingOptionsBuilder(RoutingOptions.DEFAULT_INSTANCE);
            }
            case 5: {
                return RoutingOptions.DEFAULT_INSTANCE;
            }
            default: {
                throw null;
            }
        }
    }
}
