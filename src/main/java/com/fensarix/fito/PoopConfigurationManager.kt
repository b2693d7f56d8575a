package com.fensarix.fito

import com.fensarix.fito.poopConfigurations.PoopConfiguration
import unnamed.StickerCatalog
import java.util.Calendar
import java.util.Locale

/**
 * Manages poop configurations and generates spoken lines based on user ID and date.
 */
class PoopConfigurationManager {
    companion object {
        /**
         * Gets a configuration for the given user ID and date.
         * Uses a hash of the user ID and date to consistently select a configuration.
         */
        fun getConfiguration(userId: String, timestamp: Long): PoopConfiguration {
            // The same user on the same local calendar day gives the same string, so the pick
            // stays stable all day.
            val combined = "$userId${getStartOfDay(timestamp)}"
            val hash = combined.hashCode()
            val index = Math.abs(hash).mod(StickerCatalog.stickers.size)
            return StickerCatalog.stickers[index]
        }

        /**
         * Gets a spoken line for the given configuration, user ID and date.
         * Uses a hash of the user ID and date to consistently select a line.
         */
        fun getLine(configuration: PoopConfiguration, timestamp: Long, userId: String): String {
            // Built the same way as in getConfiguration, so the line index comes from the same
            // hash.
            val combined = "$userId${getStartOfDay(timestamp)}"
            val hash = combined.hashCode()
            val positiveHash = Math.abs(hash)
            
            // Try to get the right language lines, fall back to English
            val locale = Locale.getDefault()
            val languageCode = locale.language
            val scriptCode = locale.script ?: ""
            
            // Map language and script to localization code
            val localizationCode = when {
                // Only an explicit Hant script selects Traditional Chinese; any other Chinese
                // locale gets zh-Hans.
                languageCode == "zh" && scriptCode == "Hant" -> "zh-Hant"
                languageCode == "zh" -> "zh-Hans"
                else -> languageCode
            }
            
            // Get lines for the localization code, fallback to English if not available
            val linesString: String = configuration.spokenLines[localizationCode] 
                ?: configuration.spokenLines["en"] 
                ?: ""
            
            // The lines are stored as one string separated by "|".
            val lines: List<String> = linesString.split("|")
            if (lines.isEmpty()) return ""
            // Example: hash 7 with three lines picks index 1.
            return lines[positiveHash.mod(lines.size)]
        }

        /**
         * Gets the start of day timestamp (midnight) for consistent line selection.
         */
        private fun getStartOfDay(timestamp: Long): Long {
            // Uses the device's default time zone, so the day boundary is local midnight.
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
