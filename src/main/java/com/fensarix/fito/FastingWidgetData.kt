/*
 * Holds the fasting widget's user, state, start time in epoch milliseconds and target minutes,
 * parsed from JSON with Gson.
 */
package com.fensarix.fito

import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

data class FastingWidgetData(
    @SerializedName("userId")
    val userId: String,
    @SerializedName("state")
    val state: FastingWidgetState,
    @SerializedName("startTimestamp")
    val startTimestamp: Long?,
    @SerializedName("targetFastingMinutes")
    val targetFastingMinutes: Int
) {
    companion object {
        private val gson: Gson = GsonBuilder().create()

        /**
         * Logs the raw JSON and returns null when Gson throws, so callers must handle a missing
         * result.
         */
        fun fromJson(json: String): FastingWidgetData? =
            try {
                gson.fromJson(json, FastingWidgetData::class.java)
            } catch (e: Exception) {
                Log.e("FastingWidgetData", "Failed to parse JSON: $json", e)
                null
            }
    }
}
