/*
 * Maps stored integer values to reminder strength enum constants.
 */
package com.fensarix.fito.characterConfigurations

enum class CharacterRemindStrength(val value: Int) {
    HIGH(0), NORMAL(1);

    companion object {
        /**
         * Unknown values, such as 5, fall back to HIGH instead of throwing.
         */
        fun fromValue(value: Int) = values().find { it.value == value } ?: HIGH
    }
}
