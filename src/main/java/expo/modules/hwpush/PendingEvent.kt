/*
 * Pairs an event name with its payload map for later delivery.
 */
package expo.modules.hwpush

internal data class PendingEvent(
  val name: String,
  val payload: Map<String, Any?>
)
