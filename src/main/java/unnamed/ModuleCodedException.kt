/*
 * Passes a message and its underlying cause through to Expo's CodedException.
 */
package unnamed

import expo.modules.kotlin.exception.CodedException

class ModuleCodedException(
  message: String,
  cause: Throwable
) : CodedException(
  message,
  cause
)
