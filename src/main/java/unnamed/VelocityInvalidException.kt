/*
 * Exception whose message is always "Velocity is not valid".
 */
package unnamed

class VelocityInvalidException: Exception("Velocity is not valid")
