/*
 * Picks a fasting configuration and one of its lines for a user on a given day. Both methods hash
 * userId joined with the local-midnight timestamp. The same user therefore gets the same
 * configuration and line index all day and a new pick after midnight, with no stored state.
 * getLine takes a configuration, resolves its text from the default locale and splits it on "|".
 */
package com.fensarix.fito

import com.fensarix.fito.fastingConfigurations.FastingConfiguration
import unnamed.MotivationalMessages

class FastingConfigurationManager {

    companion object {
        fun getConfiguration(userId: String, timestamp: Long): FastingConfiguration {
            
            val comparisonKey = userId + getStartOfDay(timestamp)
            val hash = Math.abs(comparisonKey.hashCode())
            
            val configurations = MotivationalMessages.messages
            // mod returns a value with the divisor's sign, so the index stays in range even when
            // Math.abs leaves Int.MIN_VALUE negative. An empty message list throws
            // ArithmeticException.
            val configIndex = hash.mod(configurations.size)
            
            return configurations[configIndex]
        }

        fun getLine(configuration: FastingConfiguration, timestamp: Long, userId: String): String {
            
            // Get hash for line selection
            val comparisonKey = userId + getStartOfDay(timestamp)
            val hash = Math.abs(comparisonKey.hashCode())
            
            // Get current locale
            val locale = java.util.Locale.getDefault()
            val languageCode = locale.language
            val scriptCode = locale.script
            
            // Only an explicit Hant script selects zh-Hant, and every other zh locale takes
            // zh-Hans. Each branch falls back to en and then to an empty string.
            val lines = if (languageCode == "zh" && scriptCode == "Hant") {
                configuration.spokenLines["zh-Hant"] 
                    ?: configuration.spokenLines["en"] 
                    ?: ""
            } else if (languageCode == "zh") {
                configuration.spokenLines["zh-Hans"] 
                    ?: configuration.spokenLines["en"] 
                    ?: ""
            } else {
                configuration.spokenLines[languageCode] 
                    ?: configuration.spokenLines["en"] 
                    ?: ""
            }
            val linesArray = lines.split("|")
            
            if (linesArray.isEmpty()) return ""
            
            // Example: three segments and a hash of 10 select index 1.
            val selectedOffset = hash.mod(linesArray.size)
            return linesArray[selectedOffset]
        }

        /**
         * Returns midnight in the default time zone for the given instant, so the key changes when
         * the local date changes.
         */
        private fun getStartOfDay(timestamp: Long): Long {
            val calendar = java.util.Calendar.getInstance()
            calendar.timeInMillis = timestamp
            calendar.set(java.util.Calendar.HOUR_OF_DAY, 0)
            calendar.set(java.util.Calendar.MINUTE, 0)
            calendar.set(java.util.Calendar.SECOND, 0)
            calendar.set(java.util.Calendar.MILLISECOND, 0)
            return calendar.timeInMillis
        }
    }
}
