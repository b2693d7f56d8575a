/*
 * Holds a snapshot of a user's streak, plan and character settings and converts it to and from
 * JSON. Both directions use one shared Gson instance, so the CharacterRemindStrength adapter
 * registered there applies whenever that type is handled. Parsing turns any exception into a null
 * result after logging it, so callers must check for null rather than catch errors.
 */
package com.fensarix.fito

import android.util.Log
import com.fensarix.fito.characterConfigurations.CharacterRemindStrength
import com.fensarix.fito.characterConfigurations.RestDayRecordReason
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

/**
 * Data class for streak widget information.
 * Uses Gson with SerializedName annotations.
 */
data class StreakWidgetData(
    @SerializedName("streakCount")
    val streakCount: Int,
    @SerializedName("workoutDaysInStreaks")
    val workoutDaysInStreaks: Int,
    @SerializedName("streakSummaries")
    val streakSummaries: List<PlanTimeCycleSummary>,
    @SerializedName("plan")
    val plan: ActivityPlan,
    @SerializedName("restDayRecordReason")
    val restDayRecordReason: RestDayRecordReason?,
    @SerializedName("snapshottedAt")
    val snapshottedAt: Long,

    @SerializedName("userId")
    val userId: String,
    @SerializedName("userCreatedAt")
    val userCreatedAt: Long,
    @SerializedName("lastActivityStartAt")
    val lastActivityStartAt: Long?,


    @SerializedName("remindStrength")
    val remindStrength: CharacterRemindStrength?,
    @SerializedName("fixedExerciseCharacterName")
    val fixedExerciseCharacterName: String? = null,
    @SerializedName("unlockedCharacterNames")
    val unlockedCharacterNames: List<String>? = null
) {
    companion object {

        /**
         * Built once when the companion is first used, then reused by both fromJson and toJson.
         */
        private val gson: Gson = GsonBuilder()
            .registerTypeAdapter(
                CharacterRemindStrength::class.java,
                CharacterRemindStrengthDeserializer()
            )
            .create()

        /**
         * Parse from JSON string.
         * Returns null if the JSON cannot be parsed.
         */
        fun fromJson(json: String): StreakWidgetData? {
            // Any Exception, such as malformed JSON or a failure in the registered adapter, is
            // caught here and becomes null.
            return try {
                // The raw input is logged in full before parsing, under a different tag from the
                // error log below.
                Log.i("FitoWidget", "fromJson: $json")
                gson.fromJson(json, StreakWidgetData::class.java)
            } catch (e: Exception) {
                Log.e("StreakWidgetData", "Failed to parse JSON: $json", e)
                null
            }
        }

        /**
         * Serialize to JSON string.
         */
        fun toJson(data: StreakWidgetData): String {
            return gson.toJson(data)
        }
    }
}
