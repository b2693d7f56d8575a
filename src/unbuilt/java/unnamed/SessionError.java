package unnamed;

import android.os.Bundle;
import android.os.SystemClock;

public final class SessionError {
    /**
     * Bundle keys are the base-36 strings of 0 to 3, that is "0", "1", "2" and "3", assigned in
     * the static block.
     */
    public static final String FIELD_CODE;
    public static final String FIELD_CAUSE;
    public static final String FIELD_TIMESTAMP;
    public static final String FIELD_EXTRAS;
    public final int code;
    public final ErrorCause cause;
    public final Bundle extras;
    public final long timestamp;

    /**
     * Defaults to empty extras, the current elapsed realtime and no explicit cause.
     */
    public SessionError(int code) {
        this(code, Bundle.EMPTY, SystemClock.elapsedRealtime(), null);
    }

    public SessionError(int code, Bundle extras, long timestamp, ErrorCause cause) {
        // An explicit cause is allowed only with a negative code; passing one with code 0 or above
        // fails this check.
        Checks.checkArgument(cause == null || code < 0);
        this.code = code;
        // The extras are copied into a new Bundle, so later changes to the caller's bundle do not
        // reach this error.
        this.extras = new Bundle(extras);
        this.timestamp = timestamp;
        // A negative code without a cause gets one built from the code, so an error with code -2
        // carries ErrorCause(-2).
        this.cause = cause == null && code < 0 ? new ErrorCause(code) : cause;
    }

    public static SessionError fromBundle(Bundle bundle) {
        // A missing code reads as -1, which is negative, so an error without a cause bundle then
        // gets a derived cause.
        int code = bundle.getInt(FIELD_CODE, -1);
        Bundle extras = BundleUtil.copyBundle(bundle.getBundle(FIELD_EXTRAS));
        // A missing timestamp is replaced with the time at parse, not the time the error arose.
        long timestamp = bundle.getLong(FIELD_TIMESTAMP, SystemClock.elapsedRealtime());
        Bundle causeBundle = bundle.getBundle(FIELD_CAUSE);
        ErrorCause cause;
        if (causeBundle != null) {
            // Cause fields default to code 1000, an empty message and empty extras; a cause bundle
            // paired with a non-negative code is rejected by the constructor's check.
            int causeCode = causeBundle.getInt(ErrorCause.CODE_KEY, 1000);
            String causeMsg = causeBundle.getString(ErrorCause.MESSAGE_KEY, "");
            Bundle causeExtras = BundleUtil.copyBundle(causeBundle.getBundle(ErrorCause.EXTRAS_KEY));
            cause = new ErrorCause(causeMsg, causeCode, causeExtras != null ? causeExtras : Bundle.EMPTY);
        } else {
            cause = code < 0 ? new ErrorCause(code) : null;
        }
        return new SessionError(code, extras != null ? extras : Bundle.EMPTY, timestamp, cause);
    }

    static {
        FIELD_CODE = Integer.toString(0, 36);
        FIELD_EXTRAS = Integer.toString(1, 36);
        FIELD_TIMESTAMP = Integer.toString(2, 36);
        FIELD_CAUSE = Integer.toString(3, 36);
    }
}
