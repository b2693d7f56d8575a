/*
 * Records a friend's state at one moment, with streak length, timestamps, rest-day reason, fixed
 * character, remind strength and unlocked character names.
 */
package com.fensarix.fito

import com.google.gson.annotations.SerializedName as JsonKey
import com.fensarix.fito.characterConfigurations.CharacterRemindStrength
import com.fensarix.fito.characterConfigurations.RestDayRecordReason

/**
 * The three time fields are Long values, and only lastActivityStartAt is nullable, so a friend
 * with no recorded activity start still fits this type.
 */
data class PkFriendDetail(
    @field:JsonKey("workoutDaysInStreaks")
    val workoutDaysInStreaks: Int,
    @field:JsonKey("snapshottedAt")
    val snapshottedAt: Long,
    @field:JsonKey("userCreatedAt")
    val userCreatedAt: Long,
    @field:JsonKey("lastActivityStartAt")
    val lastActivityStartAt: Long?,
    @field:JsonKey("restDayRecordReason")
    val restDayRecordReason: RestDayRecordReason?,
    @field:JsonKey("fixedExerciseCharacterName")
    val fixedExerciseCharacterName: String?,
    @field:JsonKey("remindStrength")
    val remindStrength: CharacterRemindStrength?,
    @field:JsonKey("unlockedCharacterNames")
    val unlockedCharacterNames: List<String>?,
)
