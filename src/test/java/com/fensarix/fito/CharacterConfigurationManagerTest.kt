/*
 * Checks the character state that CharacterConfigurationManager picks from the gap since the last
 * workout, from the account age when there is no workout, and from the reminder strength and
 * rest-day reason. It also checks which character name is shown and the diet and surplus states.
 * The default time zone is set to UTC, so the noon and three-in-the-morning instants fall at those
 * hours.
 */
package com.fensarix.fito

import com.fensarix.fito.characterConfigurations.CharacterRemindStrength
import com.fensarix.fito.characterConfigurations.CharacterRemindStrength.HIGH
import com.fensarix.fito.characterConfigurations.CharacterRemindStrength.NORMAL
import com.fensarix.fito.characterConfigurations.CharacterState
import com.fensarix.fito.characterConfigurations.CharacterState.DISAPPOINTED
import com.fensarix.fito.characterConfigurations.CharacterState.EXPECTING
import com.fensarix.fito.characterConfigurations.CharacterState.HAPPY
import com.fensarix.fito.characterConfigurations.CharacterState.SAD
import com.fensarix.fito.characterConfigurations.RestDayRecordReason
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class CharacterConfigurationManagerTest {
    /**
     * One day in milliseconds. threeAm lies nine hours before noon on the same calendar day.
     */
    private val day = 24 * 3600_000L
    private val noon = 1_765_886_400_000L // 2025-12-16 12:00 UTC
    private val threeAm = noon - 9 * 3600_000L

    init { TimeZone.setDefault(TimeZone.getTimeZone("UTC")) }

    /**
     * Unless a test passes createdAt, the account is 30 days old, so account age never decides a
     * case that has a last workout.
     */
    private fun state(
        now: Long, lastActivity: Long?, strength: CharacterRemindStrength = NORMAL,
        rest: RestDayRecordReason? = null, createdAt: Long = now - 30 * day,
    ): CharacterState = CharacterConfigurationManager.getCharacterConfiguration(
        "user-1", createdAt, now, lastActivity, rest, strength,
    ).state

    @Test fun streakStateFollowsTheGapSinceTheLastWorkout() {
        // A workout one hour ago gives HAPPY even with a sickness reason, but a gap of one full
        // day with that reason gives SHIELD_SICKNESS.
        assertEquals(HAPPY, state(noon, noon - 3600_000L, rest = RestDayRecordReason.SICKNESS))
        assertEquals(CharacterState.SHIELD_SICKNESS, state(noon, noon - day, rest = RestDayRecordReason.SICKNESS))
        assertEquals(SAD, state(noon, noon - 10 * day))
        assertEquals(DISAPPOINTED, state(noon, noon - 4 * day))
        assertEquals(EXPECTING, state(noon, noon - 3 * day))
        // With HIGH strength, a 3-day gap is already SAD at noon, but at three in the morning the
        // same 3 days is still EXPECTING and 5 days is needed for SAD, so the hour of now changes
        // the outcome.
        assertEquals(SAD, state(threeAm, threeAm - 5 * day, HIGH))
        assertEquals(EXPECTING, state(threeAm, threeAm - 3 * day, HIGH))
        assertEquals(DISAPPOINTED, state(noon, noon - 2 * day, HIGH))
        assertEquals(SAD, state(noon, noon - 3 * day, HIGH))
    }

    @Test fun withoutAnyWorkoutTheAccountAgeDecides() {
        assertEquals(EXPECTING, state(threeAm, null, createdAt = threeAm - 9 * day))
        assertEquals(SAD, state(noon, null, createdAt = noon - 5 * day))
        assertEquals(DISAPPOINTED, state(noon, null, createdAt = noon - day))
        assertEquals(CharacterState.SHIELD_VACATION, state(noon, null, rest = RestDayRecordReason.VACATION))
    }

    @Test fun aFixedCharacterIsShownOnlyOnceUnlocked() {
        // "B" is requested as a fixed character, with the list of unlocked names as the last
        // argument.
        fun character(unlocked: List<String>?) = CharacterConfigurationManager.getCharacterConfiguration(
            "user-1", noon - 30 * day, noon, noon - 3600_000L, null, NORMAL, "B", unlocked,
        ).name
        assertEquals("B", character(listOf("B")))
        // With no unlocked list, the fixed "B" is not shown and some other name is chosen.
        assertTrue(character(null) != "B")
    }

    @Test fun dietStateComparesTheBudgetWithTheTarget() {
        fun diet(current: Int, target: Int) =
            CharacterConfigurationManager.getConfigurationForDiet("user-1", noon, current, target).state
        // With a positive target of 500, a budget of 600 is on target, 100 is over target and -10
        // is exceeded. With a negative target of -500, -540 is on target and -600 is exceeded.
        assertEquals(CharacterState.DIET_ON_TARGET, diet(600, 500))
        assertEquals(CharacterState.DIET_OVER_TARGET, diet(100, 500))
        assertEquals(CharacterState.DIET_EXCEEDED, diet(-10, 500))
        assertEquals(CharacterState.SURPLUS_EXCEEDED, diet(-600, -500))
        assertEquals(CharacterState.SURPLUS_ON_TARGET, diet(-540, -500))
    }
}
