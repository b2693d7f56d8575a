/*
 * Holds a queued event's name and payload until it is flushed.
 */
package expo.modules.mipush

internal data class PendingEvent(
  val name: String,
  val payload: Map<String, Any>
)
