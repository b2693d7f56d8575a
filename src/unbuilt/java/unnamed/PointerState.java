package unnamed;

/**
 * Holds the state of a pointer, including whether it is currently held and whether it has just been released.
 */
public final class PointerState {
    public GestureJob job;
    public final MutableValue held;
    public final MutableValue released;
    public final ValueBuffer buffer;
    public final long startTime;
    public long tuple;
    public float x;
    public float y;
    public long last_position;
    public long elapsed;

    public PointerState() {
        // Both flags start false, so a new pointer is neither held nor released.
        Boolean initial = Boolean.FALSE;
        held = StateFactory.createState(initial);
        released = StateFactory.createState(initial);
        buffer = new ValueBuffer(4);
        startTime = TimeSource.now();
        tuple = ColorPalette.UNSPECIFIED;
        // Both factors start at 1.
        x = 1.0F;
        y = 1.0F;
        last_position = PositionDefaults.ORIGIN;
        elapsed = 0L;
    }

    public final boolean isReleased() {
        return (Boolean) released.getValue();
    }

    public final boolean isHeld() {
        return (Boolean) held.getValue();
    }

    /** Marks the pointer as released when it goes from held to not held. */
    public final void setHeld(boolean value) {
        MutableValue held = this.held;
        boolean wasHeld = (Boolean) held.getValue();
        MutableValue released = this.released;
        // Released becomes true only on a held to not-held transition. It is cleared only when the
        // pointer is held again, so setting false twice leaves it true.
        if (wasHeld && !value) {
            released.setValue(Boolean.TRUE);
        } else if (value) {
            released.setValue(Boolean.FALSE);
        }
        held.setValue(value);
    }
}
