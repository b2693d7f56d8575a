/*
 * Pairs an event name with a payload map whose values are non-null.
 */
package expo.modules.oppopush

internal data class PendingEvent(
    val name: String,
    val payload: Map<String, Any>
)
