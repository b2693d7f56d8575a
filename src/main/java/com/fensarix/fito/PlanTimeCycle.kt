/*
 * Period over which a plan goal is counted: daily, weekly or monthly.
 */
package com.fensarix.fito

enum class PlanTimeCycle {
  DAILY,
  WEEKLY,
  MONTHLY
}
