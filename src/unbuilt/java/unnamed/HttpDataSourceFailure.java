/*
 * Exception for HTTP data source failures; every constructor rewrites error code 2000 to 2001,
 * except the one taking a type other than 1, and createFromIOException turns an IOException into
 * one of these codes.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

public class HttpDataSourceFailure extends ji2 {

    public final int type;

    public HttpDataSourceFailure(String message, int errorCode) {
        super(message, errorCode == 2000 ? 2001 : errorCode);
        type = 1;
    }

    public static HttpDataSourceFailure createFromIOException(int type, IOException exception) {
        String message = exception.getMessage();
        int errorCode = 2001;
        // SocketTimeoutException extends InterruptedIOException, so it must be tested first;
        // reversed, a timeout would get 1004 instead of 2002.
        if (exception instanceof SocketTimeoutException) {
            errorCode = 2002;
        } else if (exception instanceof InterruptedIOException) {
            errorCode = 1004;
        } else if (message != null && exe.f(message).matches("cleartext.*not permitted.*")) {
            errorCode = 2007;
        }

        // Code 2007 returns a pd5 with a fixed message; every other code goes through the
        // three-argument constructor with the caller's type.
        return errorCode == 2007 ? new pd5(2007, exception, "Cleartext HTTP traffic not permitted. See https://developer.android.com/guide/topics/media/issues/cleartext-not-permitted") : new HttpDataSourceFailure(errorCode, type, exception);
    }

    public HttpDataSourceFailure(int errorCode) {
        super(errorCode == 2000 ? 2001 : errorCode);
        this.type = 1;
    }

    public HttpDataSourceFailure(int errorCode, IOException exception, String message) {
        super(errorCode == 2000 ? 2001 : errorCode, exception, message);
        this.type = 1;
    }

    public HttpDataSourceFailure(int errorCode, int type, IOException exception) {
        super(errorCode == 2000 && type == 1 ? 2001 : errorCode, exception);
        this.type = type;
    }
}
