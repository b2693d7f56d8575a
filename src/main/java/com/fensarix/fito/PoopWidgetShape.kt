/*
 * Enumerates the two shape variants for the widget: small and tall.
 */
package com.fensarix.fito

enum class PoopWidgetShape {
    SMALL,
    TALL
}
