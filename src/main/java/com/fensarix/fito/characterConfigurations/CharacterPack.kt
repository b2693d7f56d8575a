/*
 * Immutable pack record; order and coins are nullable, so readers must handle null.
 */
package com.fensarix.fito.characterConfigurations

data class CharacterPack(
        val id: String,
        val availability: CharacterPackAvailability,
        val order: Int?,
        val coins: Int?
)
