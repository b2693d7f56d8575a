/*
 * Kinds of target a plan goal can measure, from distance to steps.
 */
package com.fensarix.fito

enum class PlanGoalType {
  DISTANCE,
  DURATION,
  CALORIES,
  FREE_GOAL,
  DAYS,
  TIMES,
  STEPS
}
