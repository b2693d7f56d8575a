/*
 * Plain enum of six values, with no fields or conversion methods.
 */
package com.fensarix.fito.characterConfigurations

enum class RestDayRecordReason {
    BAD_WEATHER, BUSINESS_TRIP, PERIOD, SICKNESS, SHIELD, VACATION;
}
