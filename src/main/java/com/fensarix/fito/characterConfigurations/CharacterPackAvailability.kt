/*
 * Two-value enum that CharacterPack stores as its availability field.
 */
package com.fensarix.fito.characterConfigurations

enum class CharacterPackAvailability {
    DEFAULT, UNLOCKABLE
}
