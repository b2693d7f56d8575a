/*
 * Holds batch settings: a payload, a level, a threshold, an enabled flag and a nested config, with
 * defaults set in the constructor. The static initializer builds one shared default instance and
 * passes it to rzd.h with the class, and m returns that instance, fresh instances or a builder
 * seeded from it.
 */
package unnamed;

public final class BatchOptions extends rzd implements i3e {
    
    private int bitField;
    private fwd payload;
    private int level;
    private float threshold;
    private boolean enabled;
    private BatchConfig config;
    
    private static final BatchOptions DEFAULT_INSTANCE;
    
    public BatchOptions() {
        this.payload = fwd.b;
        this.level = 1;
        this.threshold = 0.75f;
        this.enabled = true;
    }
    
    static {
        DEFAULT_INSTANCE = new BatchOptions();
        rzd.h(BatchOptions.class, DEFAULT_INSTANCE);
    }
    
    // Answers the message runtime's requests by kind.
    @Override
    public final Object m(final int i, final rzd defaultInstance) {
        // The incoming kind is one-based, so kind 1 lands in case 0; kind 2 and every unlisted
        // kind fall to the default branch and get null.
        switch (i - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                final Object[] objects = {"", "", "", "", "", ""};
                final BatchOptions instance = BatchOptions.DEFAULT_INSTANCE;
                final String s = "";
                return new k4e(instance, s, objects);
            }
            case 3: {
                return new BatchOptions();
            }
            case 4: {
                return new BatchOptionsBuilder(BatchOptions.DEFAULT_INSTANCE);
            }
            case 5: {
                return BatchOptions.DEFAULT_INSTANCE;
            }
            default: {
                return null;
            }
        }
    }
}
