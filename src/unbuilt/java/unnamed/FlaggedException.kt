/*
 * Exception that passes its message, recovery text, retry flag and cause straight to
 * BaseFlaggedException.
 */
package unnamed

class FlaggedException(
    message: String,
    recovery: String,
    retryable: Boolean,
    cause: Throwable
) : BaseFlaggedException(message, recovery, retryable, cause)
