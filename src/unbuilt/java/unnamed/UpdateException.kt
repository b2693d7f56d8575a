/*
 * Exception that passes its message, stage, next event and cause straight to BaseUpdateException.
 */
package unnamed

class UpdateException(
    message: String,
    stage: String,
    nextEvent: String,
    cause: Throwable
) : BaseUpdateException(message, stage, nextEvent, cause)
