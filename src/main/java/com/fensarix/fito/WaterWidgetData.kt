/*
 * Holds the water snapshot that the widget displays and converts it to and from JSON with Gson,
 * using the keys named in the SerializedName annotations. fromJson turns any parse failure into
 * null, and that null is what makes provideGlance show its placeholder.
 */
package com.fensarix.fito

import android.util.Log
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

/**
 * Water widget data structure
 * Used for parsing and displaying water tracking data in the widget
 */
data class WaterWidgetData(
    @SerializedName("userId")
    val userId: String,
    
    @SerializedName("targetMicroml")
    val targetMicroml: Int,
    
    @SerializedName("currentMicroml")
    val currentMicroml: Int,
    
    @SerializedName("percentage")
    val percentage: Double,
    
    @SerializedName("quickButtons")
    val quickButtons: List<WaterQuickButton>,
    
    @SerializedName("unit")
    val unit: String,
    
    @SerializedName("date")
    val date: String,
    
    @SerializedName("timestamp")
    val timestamp: Long
) {
    companion object {
        /**
         * One Gson instance, shared by fromJson and toJson.
         */
        private val gson = GsonBuilder().create()
        
        fun fromJson(json: String): WaterWidgetData? {
            return try {
                gson.fromJson(json, WaterWidgetData::class.java)
            } catch (e: Exception) {
                // Logs the entire input string along with the exception, then returns null instead
                // of throwing.
                Log.e("WaterWidgetData", "Failed to parse JSON: $json", e)
                null
            }
        }
        
        fun toJson(data: WaterWidgetData): String {
            return gson.toJson(data)
        }
    }
}
