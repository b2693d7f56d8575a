/*
 * A workout plan read by Gson, with a workout type, a time cycle, and a goal type paired with a
 * Double goal value.
 */
package com.fensarix.fito

import com.google.gson.annotations.SerializedName as JsonKey

data class PkPlan(
    @field:JsonKey("id")
    val id: String,
    @field:JsonKey("workoutType")
    val workoutType: String,
    @field:JsonKey("timeCycle")
    val timeCycle: PlanTimeCycle,
    @field:JsonKey("goalType")
    val goalType: PlanGoalType,
    @field:JsonKey("goalValue")
    val goalValue: Double,
)
