/*
 * Chooses which character configuration to show from the user's exercise recency, rest-day reason,
 * reminder strength, calorie progress and unlocked characters. Each entry point hashes the user id
 * with the local start of day into a seed, so a user sees the same pick all day and a new one the
 * next day. getCharacterConfiguration and getConfigurationForDiet decide a CharacterState, then
 * getRandomConfiguration filters the shared CharacterConfigurations.configurations list by that
 * state and by availability and indexes it with the seed. Rest days skip the seed and go to
 * getShieldConfiguration. All calendar math uses the device's default time zone.
 */
package com.fensarix.fito

import android.util.Log

import com.fensarix.fito.characterConfigurations.CharacterConfiguration
import com.fensarix.fito.characterConfigurations.CharacterConfigurations
import com.fensarix.fito.characterConfigurations.CharacterPackAvailability
import com.fensarix.fito.characterConfigurations.CharacterRemindStrength
import com.fensarix.fito.characterConfigurations.CharacterState
import com.fensarix.fito.characterConfigurations.RestDayRecordReason

import java.util.Calendar
import kotlin.math.abs

class CharacterConfigurationManager {
    companion object {
        /**
         * Checks run in a fixed order: an available fixed character first, then activity today
         * (HAPPY), then a rest-day reason (shield), then staleness by remindStrength. Activity
         * today therefore wins over a recorded rest day.
         */
        fun getCharacterConfiguration(
            userId: String,
            userCreatedAt: Long,
            currentDate: Long,
            lastActivityStartAt: Long?,
            restDayReason: RestDayRecordReason?,
            remindStrength: CharacterRemindStrength,
            fixedExerciseCharacterName: String? = null,
            unlockedCharacterNames: List<String>? = null,
        ): CharacterConfiguration {
            // A found and available fixed character is returned whatever its state, so the mood
            // logic below is skipped. If it is missing or locked, selection falls through, and the
            // name is still passed on as fixedName.
            if (!fixedExerciseCharacterName.isNullOrEmpty()) {
                val foundCharacterConfig =
                    CharacterConfigurations.configurations.find { it.name == fixedExerciseCharacterName }
                if (foundCharacterConfig != null) {
                    if (
                        isConfigurationAvailable(
                            configuration = foundCharacterConfig,
                            unlockedCharacterNames = unlockedCharacterNames,
                        )
                    ) {
                        return foundCharacterConfig
                    }
                }
            }

            // Stable per user and day, so the character only changes once a day
            val random = abs("$userId${getStartOfDay(currentDate)}".hashCode())

            Log.d("FitoWidget", "getCharacterConfiguration: random is $random")

            if (lastActivityStartAt != null) {
                // abs counts a lastActivityStartAt in the future as elapsed time too.
                val lastActivityTimeDifference = abs(currentDate - lastActivityStartAt)
                // Compares local midnights, not a 24-hour window: activity at 23:59 and a check at
                // 00:01 the next day is not today.
                if (isToday(lastActivityStartAt, currentDate)) {
                    Log.d("FitoWidget", "isToday")
                    return getRandomConfiguration(
                        state = CharacterState.HAPPY,
                        random = random,
                        fixedName = fixedExerciseCharacterName,
                        unlockedCharacterNames = unlockedCharacterNames,
                    )
                } else if (restDayReason != null) {
                    return getShieldConfiguration(restDayReason)
                } else {
                    // hours feeds only the log below; the HIGH branch calls getHours again.
                    val hours = getHours(currentDate)

                    Log.d(
                        "FitoWidget",
                        "info $lastActivityStartAt $remindStrength $hours",
                    )

                    return when (remindStrength) {
                        CharacterRemindStrength.NORMAL -> {
                            // NORMAL tiers by elapsed time: 10 days or more gives SAD, 4 to under
                            // 10 gives DISAPPOINTED, and under 4 (for example 3 days) gives
                            // EXPECTING.
                            if (lastActivityTimeDifference >= TEN_DAYS_MS) {
                                getRandomConfiguration(
                                    state = CharacterState.SAD,
                                    random = random,
                                    fixedName = fixedExerciseCharacterName,
                                    unlockedCharacterNames = unlockedCharacterNames,
                                )
                            } else if (lastActivityTimeDifference >= FOUR_DAYS_MS) {
                                getRandomConfiguration(
                                    state = CharacterState.DISAPPOINTED,
                                    random = random,
                                    fixedName = fixedExerciseCharacterName,
                                    unlockedCharacterNames = unlockedCharacterNames,
                                )
                            } else {
                                getRandomConfiguration(
                                    state = CharacterState.EXPECTING,
                                    random = random,
                                    fixedName = fixedExerciseCharacterName,
                                    unlockedCharacterNames = unlockedCharacterNames,
                                )
                            }
                        }

                        CharacterRemindStrength.HIGH -> {
                            // HIGH: 5 days or more is SAD at any hour. Otherwise 00:00–05:59 gives
                            // EXPECTING, up to 2 days gives DISAPPOINTED, and anything over 2 days
                            // gives SAD. For example, 3 days at 14:00 is SAD, but at 03:00 it is
                            // EXPECTING.
                            if (lastActivityTimeDifference >= FIVE_DAYS_MS) {
                                getRandomConfiguration(
                                    state = CharacterState.SAD,
                                    random = random,
                                    fixedName = fixedExerciseCharacterName,
                                    unlockedCharacterNames = unlockedCharacterNames,
                                )
                            } else if (getHours(currentDate) in 0..5) {
                                getRandomConfiguration(
                                    state = CharacterState.EXPECTING,
                                    random = random,
                                    fixedName = fixedExerciseCharacterName,
                                    unlockedCharacterNames = unlockedCharacterNames,
                                )
                            } else if (lastActivityTimeDifference <= TWO_DAYS_MS) {
                                getRandomConfiguration(
                                    state = CharacterState.DISAPPOINTED,
                                    random = random,
                                    fixedName = fixedExerciseCharacterName,
                                    unlockedCharacterNames = unlockedCharacterNames,
                                )
                            } else {
                                getRandomConfiguration(
                                    state = CharacterState.SAD,
                                    random = random,
                                    fixedName = fixedExerciseCharacterName,
                                    unlockedCharacterNames = unlockedCharacterNames,
                                )
                            }
                        }
                    }
                }
            } else {
                // With no recorded activity, the time since the account was created stands in for
                // the time since the last workout.
                val appUsageTime = abs(currentDate - userCreatedAt)

                return if (restDayReason != null) {
                    getShieldConfiguration(restDayReason)
                } else if (getHours(currentDate) in 0..5) {
                    getRandomConfiguration(
                        state = CharacterState.EXPECTING,
                        random = random,
                        fixedName = fixedExerciseCharacterName,
                        unlockedCharacterNames = unlockedCharacterNames,
                    )
                } else if (appUsageTime >= FIVE_DAYS_MS) {
                    getRandomConfiguration(
                        state = CharacterState.SAD,
                        random = random,
                        fixedName = fixedExerciseCharacterName,
                        unlockedCharacterNames = unlockedCharacterNames,
                    )
                } else {
                    getRandomConfiguration(
                        state = CharacterState.DISAPPOINTED,
                        random = random,
                        fixedName = fixedExerciseCharacterName,
                        unlockedCharacterNames = unlockedCharacterNames,
                    )
                }
            }
        }

        /**
         * Uses only DEFAULT-pack configurations, since no unlocked list or fixed name is passed
         * on. A negative target takes the SURPLUS states. Otherwise, reaching the target gives
         * DIET_ON_TARGET, 0 up to below the target gives DIET_OVER_TARGET, and a negative current
         * gives DIET_EXCEEDED.
         */
        fun getConfigurationForDiet(
            userId: String,
            currentDate: Long,
            currentCalories: Int,
            targetCalories: Int,
        ): CharacterConfiguration {
            val random = abs("$userId${getStartOfDay(currentDate)}".hashCode())
            // use target calories to determine the state
            if (targetCalories < 0) {
                // Compares magnitudes with a 10% margin. With a target of -500, a current of -560
                // gives 560/500 - 1 = 0.12, which is SURPLUS_EXCEEDED. A current of -520 gives
                // 0.04, and any non-negative current also falls through to SURPLUS_ON_TARGET.
                if (currentCalories < 0) {
                    if (
                        (-currentCalories).toDouble() / (-targetCalories).toDouble() - 1.0 >= 0.1
                    ) {
                        return getRandomConfiguration(
                            state = CharacterState.SURPLUS_EXCEEDED,
                            random = random,
                        )
                    }
                }
                return getRandomConfiguration(
                    state = CharacterState.SURPLUS_ON_TARGET,
                    random = random,
                )
            }
            if (currentCalories >= targetCalories) {
                return getRandomConfiguration(
                    state = CharacterState.DIET_ON_TARGET,
                    random = random,
                )
            } else {
                return if (currentCalories >= 0) {
                    getRandomConfiguration(
                        state = CharacterState.DIET_OVER_TARGET,
                        random = random,
                    )
                } else {
                    getRandomConfiguration(
                        state = CharacterState.DIET_EXCEEDED,
                        random = random,
                    )
                }
            }
        }

        /**
         * Filters to configurations that match the state and are available, lets fixedName win
         * when it is among them, and otherwise picks one by seed.
         */
        internal fun getRandomConfiguration(
            state: CharacterState,
            random: Int,
            fixedName: String? = null,
            unlockedCharacterNames: List<String>? = null,
        ): CharacterConfiguration {
            val configurations = CharacterConfigurations.configurations.filter {
                it.state == state &&
                    isConfigurationAvailable(
                        configuration = it,
                        unlockedCharacterNames = unlockedCharacterNames,
                    )
            }
            // With nothing matching, it returns the list's first entry, ignoring both state and
            // availability.
            if (configurations.isEmpty()) {
                return CharacterConfigurations.configurations.first()
            }

            if (!fixedName.isNullOrEmpty()) {
                configurations.find { it.name == fixedName }?.let {
                    return it
                }
            }

            Log.d(
                "FitoWidget",
                "getConfigurations: ${random % configurations.size} ${configurations.size}",
            )

            // mod, unlike %, always yields an index from 0 to size - 1, even for a negative seed.
            // For example, seed 17 with 5 candidates picks index 2.
            return configurations[random.mod(configurations.size)]
        }

        /**
         * DEFAULT-pack characters are always available. Any other character needs its name in
         * unlockedCharacterNames, and a null list unlocks nothing.
         */
        private fun isConfigurationAvailable(
            configuration: CharacterConfiguration,
            unlockedCharacterNames: List<String>?,
        ): Boolean {
            return configuration.pack.availability == CharacterPackAvailability.DEFAULT ||
                unlockedCharacterNames?.contains(configuration.name) == true
        }

        /**
         * Maps each rest reason to the first configuration with the matching shield state and
         * falls back to the list's first entry. The seed and unlocks are ignored, so every user
         * gets the same shield character.
         */
        private fun getShieldConfiguration(restDayRecordReason: RestDayRecordReason): CharacterConfiguration {
            return when (restDayRecordReason) {
                RestDayRecordReason.BAD_WEATHER -> {
                    CharacterConfigurations.configurations.find { it.state == CharacterState.SHIELD_BAD_WEATHER }
                        ?: CharacterConfigurations.configurations.first()
                }

                RestDayRecordReason.BUSINESS_TRIP -> {
                    CharacterConfigurations.configurations.find { it.state == CharacterState.SHIELD_BUSINESS_TRIP }
                        ?: CharacterConfigurations.configurations.first()
                }

                RestDayRecordReason.PERIOD -> {
                    CharacterConfigurations.configurations.find { it.state == CharacterState.SHIELD_PERIOD }
                        ?: CharacterConfigurations.configurations.first()
                }

                RestDayRecordReason.SICKNESS -> {
                    CharacterConfigurations.configurations.find { it.state == CharacterState.SHIELD_SICKNESS }
                        ?: CharacterConfigurations.configurations.first()
                }

                RestDayRecordReason.VACATION -> {
                    CharacterConfigurations.configurations.find { it.state == CharacterState.SHIELD_VACATION }
                        ?: CharacterConfigurations.configurations.first()
                }

                RestDayRecordReason.SHIELD -> {
                    CharacterConfigurations.configurations.find { it.state == CharacterState.SHIELD }
                        ?: CharacterConfigurations.configurations.first()
                }
            }
        }

        /**
         * Picks one '|'-separated line with the same per-user, per-day seed as the character. For
         * "a|b|c" it returns the entry at index seed mod 3. An empty linesString splits into a
         * single empty entry, so the result is "".
         */
        fun getCharacterLine(linesString: String, currentDate: Long, userId: String): String {
            val random = abs("$userId${getStartOfDay(currentDate)}".hashCode())

            val lines = linesString.split("|")
            if (lines.isEmpty()) {
                return ""
            } else {
                return lines[random.mod(lines.size)]
            }
        }

        /**
         * Returns local midnight in the default time zone. Both the daily seed and isToday depend
         * on it, so a time zone change can move the day boundary and change the seed.
         */
        internal fun getStartOfDay(timestamp: Long): Long {
            val calendar = Calendar.getInstance().apply {
                timeInMillis = timestamp
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }

            Log.d(
                "FitoWidget",
                "getStartOfDay: input=$timestamp, " +
                    "output=${calendar.timeInMillis}, " +
                    "timezone=${calendar.timeZone.id}",
            )

            return calendar.timeInMillis
        }

        private fun isToday(timestamp: Long, currentDate: Long): Boolean {
            return getStartOfDay(timestamp) == getStartOfDay(currentDate)
        }

        /**
         * Returns the local hour of day, 0 to 23, in the default time zone. This is the value the
         * 0..5 early-hours checks test.
         */
        private fun getHours(timestamp: Long): Int {
            val calendar = Calendar.getInstance().apply {
                timeInMillis = timestamp
            }
            val hours = calendar.get(Calendar.HOUR_OF_DAY)

            Log.d(
                "FitoWidget",
                "getHours: timestamp=$timestamp, timezone=${calendar.timeZone.id}, hour=$hours",
            )
            Log.d("FitoWidget", "getHours: formatted time=${calendar.time}")

            return hours
        }

        /**
         * Milliseconds: two days is 2 × 86,400,000 = 172,800,000.
         */
        private const val TWO_DAYS_MS = 2L * 24L * 60L * 60L * 1000L
        private const val FOUR_DAYS_MS = 4L * 24L * 60L * 60L * 1000L
        private const val FIVE_DAYS_MS = 5L * 24L * 60L * 60L * 1000L
        private const val TEN_DAYS_MS = 10L * 24L * 60L * 60L * 1000L
    }
}
