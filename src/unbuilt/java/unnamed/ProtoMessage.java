/*
 * Message type extending rzd that registers one shared default instance when the class loads and
 * answers rzd's numbered requests through m.
 */
package unnamed;

public final class ProtoMessage extends rzd implements i3e {

	private static final ProtoMessage DEFAULT_INSTANCE = new ProtoMessage();

	private e0e items = tzd.d;

	private d0e options = qyd.d;

	private boolean enabled;

	private String name = "";

	private String label = "";

	private gie config;

	private byte memoizedIsInitialized = 2;
	private int bitField0_;

	static {
		rzd.h(ProtoMessage.class, DEFAULT_INSTANCE);
	}

	public ProtoMessage()
	{
		enabled = true;
	}

    @Override
	public final Object m(final int i, final rzd messageLite)  {
        // The selector is shifted down by one, so i=1 reads the cached byte and i=6 returns the
        // default instance; unlisted values such as i=2 store 1 or 0, depending on whether
        // messageLite is non-null, and return null.
        switch (i - 1) {
            default: {
                this.memoizedIsInitialized = (byte)((messageLite != null) ? 1 : 0);
                return null;
            }
            case 0: {
                return this.memoizedIsInitialized;
            }
            case 2: {
                return new k4e(DEFAULT_INSTANCE, "", new Object[] { "", "", "", "", "", "", "" });
            }
            case 3: {
                return new ProtoMessage();
            }
            case 4: {
                return new ufe(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
        }
	}

}
