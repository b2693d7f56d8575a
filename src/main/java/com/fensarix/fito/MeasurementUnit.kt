/*
 * Distance, time and energy units, listed without conversion factors.
 */
package com.fensarix.fito

enum class MeasurementUnit {
	KILOMETERS,
	METERS,
	MILES,
	YARDS,
	DAYS,
	HOURS,
	MINUTES,
	SECONDS,
	KILOCALORIES,
	MILLISECONDS;
}
