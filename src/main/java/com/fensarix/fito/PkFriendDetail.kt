package com.fensarix.fito

import unnamed.JsonKey
import unnamed.RemindStrength
import unnamed.RestDayRecordReason

/**
 * workoutDaysInStreaks, snapshottedAt and userCreatedAt are always present. The last activity,
 * rest-day reason, fixed character, remind strength and unlocked character list may each be null.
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
    val remindStrength: RemindStrength?,
    @field:JsonKey("unlockedCharacterNames")
    val unlockedCharacterNames: List<String>?,
)
