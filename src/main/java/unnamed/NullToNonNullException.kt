/*
 * CodedException subclass with a fixed message about assigning null to a non-nullable type, and
 * null as the second argument.
 */
package unnamed

import expo.modules.kotlin.exception.CodedException

class NullToNonNullException : CodedException("Cannot assigned null to not nullable type.", null)
