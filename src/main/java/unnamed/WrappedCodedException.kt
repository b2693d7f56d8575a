/*
 * Coded exception that carries a caller's message along with its underlying cause.
 */
package unnamed

import expo.modules.kotlin.exception.CodedException

class WrappedCodedException(
    message: String,
    cause: Throwable
) : CodedException(message, cause)
