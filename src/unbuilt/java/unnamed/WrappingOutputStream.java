/*
 * An OutputStream over a FileOutputStream whose mode, fixed at construction, decides what each
 * call does. In mode 0 every IOException from the delegate is wrapped in a WrappedIOException, and
 * close closes the delegate. In other modes calls pass straight through, except close, which does
 * nothing. The overrides other than write(byte[]) declare no checked exception, so they route
 * every throw through sneakyThrow.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class WrappingOutputStream extends OutputStream
{
    /**
     * Matches mode 0, the mode that wraps errors and closes the delegate.
     */
    public static final int STABLE;
    public final int mode;
    public final FileOutputStream delegate;
    
    static {
        STABLE = 0;
    }
    
    public WrappingOutputStream(final FileOutputStream delegate, final int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }
    
    private final void release() {
    }
    
    @Override
    public final void close() {
        try {
            switch (this.mode) {
                case 0:
                    try {
                        this.delegate.close();
                        return;
                    }
                    catch (final WrappedIOException e) {
                        // An already wrapped exception is rethrown unchanged rather than wrapped a
                        // second time.
                        throw e;
                    }
                    catch (final IOException e) {
                        // The original message is kept, and the IOException becomes the cause.
                        throw new WrappedIOException(e.getMessage(), e);
                    }
                default:
                    // The underlying stream is left open in this mode.
                    return;
            }
        }
        catch (final Throwable thrown) {
            // Rethrows every Throwable unchanged without a throws clause, including exceptions
            // raised in the default branch.
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public final void flush() {
        try {
            switch (this.mode) {
                case 0:
                    try {
                        this.delegate.flush();
                        return;
                    }
                    catch (final WrappedIOException e) {
                        throw e;
                    }
                    catch (final IOException e) {
                        throw new WrappedIOException(e.getMessage(), e);
                    }
                default:
                    // Other modes flush the delegate directly; its IOException escapes through
                    // sneakyThrow unwrapped.
                    this.delegate.flush();
                    return;
            }
        }
        catch (final Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public final void write(final byte[] array, final int n, final int n2) {
        try {
            final int mode = this.mode;
            final FileOutputStream s = this.delegate;
            switch (mode) {
                case 0:
                    try {
                        s.write(array, n, n2);
                        return;
                    }
                    catch (final WrappedIOException e) {
                        throw e;
                    }
                    catch (final IOException e) {
                        throw new WrappedIOException(e.getMessage(), e);
                    }
                default:
                    s.write(array, n, n2);
                    return;
            }
        }
        catch (final Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public void write(final byte[] buf) throws IOException {
        // Mode 1 writes the whole array to the delegate. Other modes use OutputStream's default,
        // which calls write(buf, 0, buf.length) above, so mode 0 still wraps errors.
        switch (this.mode) {
            case 1: {
                this.delegate.write(buf);
                return;
            }
            default:
                super.write(buf);
                return;
        }
    }
    
    @Override
    public final void write(final int write) {
        try {
            switch (this.mode) {
                case 0:
                    try {
                        this.delegate.write(write);
                        return;
                    }
                    catch (final WrappedIOException e) {
                        throw e;
                    }
                    catch (final IOException e) {
                        throw new WrappedIOException(e.getMessage(), e);
                    }
                default:
                    // Other modes write the byte directly, without wrapping.
                    this.delegate.write(write);
                    return;
            }
        }
        catch (final Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    // Rethrows a checked exception from methods that do not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
