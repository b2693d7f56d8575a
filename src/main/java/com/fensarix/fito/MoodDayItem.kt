/*
 * One day-of-month entry for mood display; the record may be null.
 */
package com.fensarix.fito

internal data class MoodDayItem(
	val id: String,
	val dayOfMonth: String,
	val record: MoodWidgetRecord?,
)
