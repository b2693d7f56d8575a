/*
 * Exception subclass created with no message and no cause, so only its type identifies the
 * failure.
 */
package unnamed

class InternalFailureException : Exception()
