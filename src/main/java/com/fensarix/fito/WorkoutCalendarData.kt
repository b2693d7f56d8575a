package com.fensarix.fito

import android.util.Log
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * One workout of the month: its day, distance in metres, duration in milliseconds and calories.
 */
data class WorkoutEntry(
    @SerializedName("day")
    val day: Int,
    @SerializedName("distance")
    val distance: Double,
    @SerializedName("duration")
    val duration: Long,
    @SerializedName("calories")
    val calories: Int,
)

/**
 * The month the workout calendar widget shows (month 1 to 12), its workouts and the unit the user
 * reads distances in ("MILES", anything else is kilometres).
 */
data class WorkoutCalendarData(
    @SerializedName("year")
    val year: Int,
    @SerializedName("month")
    val month: Int,
    @SerializedName("entries")
    val entries: List<WorkoutEntry>,
    @SerializedName("updatedAt")
    val updatedAt: Long,
    @SerializedName("unit")
    val unit: String? = null,
) {
    fun workoutDays(): Set<Int> = entries.map { it.day }.toSet()

    /** Total distance in metres. */
    fun distance(): Double = entries.sumOf { it.distance }

    fun calories(): Int = entries.sumOf { it.calories }

    /** The summary shows distance once any workout covered some, else calories. */
    fun isDistance(): Boolean = distance() > 0

    fun unit(): String = unit ?: "KILOMETERS"

    companion object {
        /**
         * Null, with the JSON logged, when it cannot be parsed.
         */
        fun fromJson(json: String): WorkoutCalendarData? =
            try {
                Gson().fromJson(json, WorkoutCalendarData::class.java)
            } catch (e: Exception) {
                Log.e("WorkoutCalendarWidgetData", "Failed to parse JSON: $json", e)
                null
            }
    }
}
