/*
 * Immutable data class holding one character's settings: its state, pack, scene, spoken lines and
 * several Int appearance values, of which only backgroundImage and its tint may be null.
 */
package com.fensarix.fito.characterConfigurations

data class CharacterConfiguration (
    val name:String,
    val state: CharacterState,
    val spokenLines:Map<String,String>,
    val pack: CharacterPack,
    val scene: CharacterSceneType,
    val textColor:Int,
    val backgroundStartColor:Int,
    val backgroundEndColor:Int,
    val image:Int,
    val backgroundImage: Int?,
    val backgroundImageTintColor: Int?,
    val ringColor: Int
)
