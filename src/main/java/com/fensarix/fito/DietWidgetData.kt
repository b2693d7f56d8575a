/*
 * Holds one diet snapshot parsed from the widget's JSON preference string, with serialized names
 * equal to the property names. The widget builds it through fromJson and reads userId, bmr,
 * exercise, eaten and targetCalories.
 */
package com.fensarix.fito

import android.util.Log
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

/**
 * Data class for diet tracking widget
 */
data class DietWidgetData(
    @SerializedName("userId")
    val userId: String,
    
    @SerializedName("bmr")
    val bmr: Int,
    
    @SerializedName("exercise")
    val exercise: Int,
    
    @SerializedName("eaten")
    val eaten: Int,
    
    @SerializedName("targetCalories")
    val targetCalories: Int,
    
    @SerializedName("timestamp")
    val timestamp: Long,

    /** How the app shows calories: "REMAINING" or what was eaten; absent in older data. */
    @SerializedName("calorieDisplayMode")
    val calorieDisplayMode: String? = null,
) {
    companion object {
        private val gson = GsonBuilder().create()
        
        /**
         * Any exception Gson throws is logged with the raw JSON and turned into null, which the
         * widget draws as a blank card.
         */
        fun fromJson(json: String): DietWidgetData? {
            return try {
                gson.fromJson(json, DietWidgetData::class.java)
            } catch (e: Exception) {
                Log.e("DietWidgetData", "Failed to parse JSON: $json", e)
                null
            }
        }
    }
}
