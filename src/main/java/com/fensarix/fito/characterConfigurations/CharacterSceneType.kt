/*
 * Two-value enum that CharacterConfiguration holds as its scene field.
 */
package com.fensarix.fito.characterConfigurations

enum class CharacterSceneType {
    UNBOUNDED, BOUNDED
}
