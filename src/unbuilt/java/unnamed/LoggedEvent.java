/*
 * An immutable event that carries a category, flags and a message, which printTo hands to an
 * EventPrinter in one call.
 */
package unnamed;

public final class LoggedEvent extends PrintableEvent
{
    public final int category;
    public final int flags;
    public final String message;
    
    public LoggedEvent(final int category, final int flags, final String message) {
        this.category = category;
        this.message = message;
        this.flags = flags;
    }
    
    @Override
    public final void printTo(final EventPrinter printer) {
        final int category = this.category;
        final String message = this.message;
        final int flags = this.flags;
        // The arguments go in the order category, flags, message, the same order the constructor
        // takes.
        printer.print(category, flags, message);
    }
}
