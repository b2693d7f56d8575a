/*
 * Declares a readable source that is opened with a SourceSpec, which returns a long, reports its
 * Uri, takes transfer observers and is closed; response headers default to an empty map.
 */
package unnamed;

import android.net.Uri;

import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

public interface DataSource extends ReadableSource {

    void addTransferListener(TransferObserver listener);

    void close();

    default Map getResponseHeaders() {
        return Collections.EMPTY_MAP;
    }

    Uri getUri();

    long open(SourceSpec spec) throws InterruptedIOException, UnsupportedEncodingException, SourceIoException, MalformedSourceException, SourceAccessException;
}
