/*
 * The two states the fasting widget data can carry.
 */
package com.fensarix.fito

enum class FastingWidgetState {
	IDLE,
	FASTING;
}
