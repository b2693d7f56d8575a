/*
 * Picks a hydration configuration for a user and day from a hash of the user id plus local
 * midnight, so repeated calls on the same day agree. getLine reuses the same hash to choose among
 * the "|"-separated phrases for the device language.
 */
package com.fensarix.fito

import com.fensarix.fito.hydrationConfigurations.HydrationConfiguration
import unnamed.WaterPhrases
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

class HydrationConfigurationManager {

	companion object {
		fun getConfiguration(
			userId: String,
			timestamp: Long
		): HydrationConfiguration {
			val startOfDay = getStartOfDay(timestamp)
			val seed = (userId + startOfDay).hashCode()
			val hash = abs(seed)
			val configurations = WaterPhrases.phrases
			// mod keeps the index in 0 until size even when abs leaves Int.MIN_VALUE negative. The
			// phrase list must not be empty, since mod by zero throws.
			return configurations[hash.mod(configurations.size)]
		}

		fun getLine(configuration: HydrationConfiguration, timestamp: Long, userId: String): String {
			val startOfDay = getStartOfDay(timestamp)
			val seed = (userId + startOfDay).hashCode()
			val hash = abs(seed)
			val locale = Locale.getDefault()
			val lang = locale.language
			val script = locale.script ?: ""
			// Chinese picks traditional or simplified by script; other languages use the bare
			// code, falling back to "en" and then to an empty string.
			val languageCode =
				when (lang) {
					"zh" -> if (script == "Hant") "zh-Hant" else "zh-Hans"
					else -> lang
				}
			val line = configuration.spokenLines[languageCode] ?: configuration.spokenLines["en"] ?: ""
			val lines = line.split("|")
			if (lines.isEmpty()) {
				return ""
			}
			// For example, "a|b|c" with hash 7 gives index 1, which is "b".
			return lines[hash.mod(lines.size)]
		}

		/**
		 * Uses the default time zone, so both picks change at local midnight.
		 */
		private fun getStartOfDay(timestamp: Long): Long {
			val calendar = Calendar.getInstance()
			calendar.timeInMillis = timestamp
			calendar.set(Calendar.HOUR_OF_DAY, 0)
			calendar.set(Calendar.MINUTE, 0)
			calendar.set(Calendar.SECOND, 0)
			calendar.set(Calendar.MILLISECOND, 0)
			return calendar.timeInMillis
		}
	}
}
