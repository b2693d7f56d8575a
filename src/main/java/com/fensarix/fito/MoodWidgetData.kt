package com.fensarix.fito

import android.util.Log
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

/// Mood-specific data structure for widget JSON parsing
data class MoodWidgetData(
    @SerializedName("userId")
    val userId: String,
    @SerializedName("recordsByDate")
    val recordsByDate: Map<String, MoodWidgetRecord>
) {
    companion object {
        /**
         * One shared parser. The SerializedName keys must match the JSON field names exactly.
         */
        private val gson = GsonBuilder().create()
        
        /**
         * Parse JSON string to MoodWidgetData
         * @param json JSON string containing mood data
         * @return MoodWidgetData or null if parsing fails
         */
        fun fromJson(json: String): MoodWidgetData? {
            return try {
                gson.fromJson(json, MoodWidgetData::class.java)
            } catch (e: Exception) {
                // The full JSON text is logged, and callers receive null instead of an exception.
                Log.e("MoodWidgetData", "Failed to parse JSON: $json", e)
                null
            }
        }
    }
}
