/*
 * Coded exception raised when a query yields a null cursor.
 */
package unnamed

import expo.modules.kotlin.exception.CodedException

class CursorNullException : CodedException(("Could not execute a query ".plus("Cursor is null")), null)
