/*
 * Gson-mapped summary of one plan cycle: the cycle's date components, goal type and target,
 * achieved value and period. hasRestDays and userInputGoalUnit are nullable, so the JSON may leave
 * them out.
 */
package com.fensarix.fito

import com.google.gson.annotations.SerializedName

data class PlanTimeCycleSummary(
  @SerializedName("cycle")
  val cycle: DateComponents,
  
  @SerializedName("goalValue")
  val goalValue: Double,
  
  @SerializedName("goalType")
  val goalType: PlanGoalType,
  
  @SerializedName("timeCycle")
  val timeCycle: PlanTimeCycle,
  
  @SerializedName("achievedValue")
  val achievedValue: Double,
  
  @SerializedName("hasRestDays")
  val hasRestDays: Boolean?,
  
  @SerializedName("userInputGoalUnit")
  val userInputGoalUnit: MeasurementUnit?
)
