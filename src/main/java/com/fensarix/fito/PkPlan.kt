package com.fensarix.fito

import unnamed.GoalType
import unnamed.JsonKey
import unnamed.TimeCycle

/**
 * Every field is non-null. goalValue is a Double, so fractional goals are allowed.
 */
data class PkPlan(
    @field:JsonKey("id")
    val id: String,
    @field:JsonKey("workoutType")
    val workoutType: String,
    @field:JsonKey("timeCycle")
    val timeCycle: TimeCycle,
    @field:JsonKey("goalType")
    val goalType: GoalType,
    @field:JsonKey("goalValue")
    val goalValue: Double,
)
