/*
 * Holds one activity plan for Gson. @SerializedName pins each JSON key, so renaming a property
 * keeps the format, and only the user-input goal fields may be null.
 */
package com.fensarix.fito

import com.google.gson.annotations.SerializedName

data class ActivityPlan(
    @SerializedName("id") val id: String,
    @SerializedName("workoutType") val workoutType: String,
    @SerializedName("timeCycle") val timeCycle: PlanTimeCycle,
    @SerializedName("goalType") val goalType: PlanGoalType,
    @SerializedName("goalValue") val goalValue: Double,
    @SerializedName("userInputGoalValue") val userInputGoalValue: Double?,
    @SerializedName("userInputGoalUnit") val userInputGoalUnit: MeasurementUnit?,
)
