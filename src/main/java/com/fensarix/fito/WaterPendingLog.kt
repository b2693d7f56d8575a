package com.fensarix.fito

import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/**
 * Data class for pending water logs.
 * Uses Gson with SerializedName annotations.
 */
data class WaterPendingLog(
    @SerializedName("volumeMicroml")
    val volumeMicroml: Int,
    @SerializedName("beverageType")
    val beverageType: String,
    @SerializedName("localTimestamp")
    val localTimestamp: Long,
    @SerializedName("timeZone")
    val timeZone: String,
    @SerializedName("timestamp")
    val timestamp: Long? = null,
) {
    companion object {
        private val gson: Gson = GsonBuilder().create()
        /**
         * The TypeToken keeps the element type; with a raw List class Gson would produce maps
         * rather than WaterPendingLog objects.
         */
        private val listType = object : TypeToken<List<WaterPendingLog>>() {}.type

        /**
         * Parse a JSON array of pending logs.
         */
        fun fromJsonArray(json: String): List<WaterPendingLog> {
            return try {
                // The !! turns a null result, such as input "null", into an exception, so the
                // catch returns an empty list.
                gson.fromJson<List<WaterPendingLog>>(json, listType)!!
            } catch (e: Exception) {
                Log.e("WaterPendingLog", "Failed to parse JSON: $json", e)
                emptyList()
            }
        }

        /**
         * Serialize a list of pending logs to JSON array.
         */
        fun toJsonArray(logs: List<WaterPendingLog>): String {
            return gson.toJson(logs)
        }
    }
}
