/*
 * Two-state target for a push toggle: turn push on or off.
 */
package expo.modules.oppopush

internal enum class PushToggleTarget {
    ON,
    OFF
}
