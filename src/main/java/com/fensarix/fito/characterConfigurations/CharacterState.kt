/*
 * Enumerates the states a CharacterConfiguration can hold; six start with SHIELD, and the suffixes
 * of five match RestDayRecordReason names.
 */
package com.fensarix.fito.characterConfigurations

enum class CharacterState {
    EXPECTING, HAPPY, DISAPPOINTED, SAD, SHIELD, SHIELD_BAD_WEATHER, SHIELD_BUSINESS_TRIP, SHIELD_PERIOD, SHIELD_SICKNESS, SHIELD_VACATION, DIET_ON_TARGET, DIET_OVER_TARGET, DIET_EXCEEDED, SURPLUS_ON_TARGET, SURPLUS_EXCEEDED
}
