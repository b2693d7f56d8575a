/*
 * Immutable streak snapshot whose fields are each tagged with vsa under their own name; the
 * companion holds one shared JsonCodec built from a q15 configuration with a RemindStrengthAdapter
 * registered.
 */
package unnamed

/**
 * Four fields are nullable: restDayRecordReason, remindStrength, fixedExerciseCharacterName and
 * unlockedCharacterNames.
 */
data class StreakWidgetData(
    @field:vsa("streakCount") val streakCount: Int,
    @field:vsa("workoutDaysInStreaks") val workoutDaysInStreaks: Int,
    @field:vsa("streakSummaries") val streakSummaries: List<StreakSummary>,
    @field:vsa("plan") val plan: Plan,
    @field:vsa("restDayRecordReason") val restDayRecordReason: RestDayRecordReason?,
    @field:vsa("snapshottedAt") val snapshottedAt: Long,
    @field:vsa("userId") val userId: String,
    @field:vsa("userCreatedAt") val userCreatedAt: Long,
    @field:vsa("lastActivityStartAt") val lastActivityStartAt: Long,
    @field:vsa("remindStrength") val remindStrength: RemindStrength?,
    @field:vsa("fixedExerciseCharacterName") val fixedExerciseCharacterName: String?,
    @field:vsa("unlockedCharacterNames") val unlockedCharacterNames: List<String>?,
)
{
    companion object {
        @JvmField
        val jsonConverter = JsonCodec(
            q15().apply {
                c(RemindStrengthAdapter())
            }
        )
    }
}
