/*
 * Checks that the fasting, poop and hydration managers return the very same configuration object
 * at morning and evening of one day for a given user, and that getLine returns that
 * configuration's spoken line for the default locale. A Swedish locale falls back to English. The
 * time zone is Asia/Shanghai, so both instants, 08:00 and 20:00, share a calendar day.
 */
package com.fensarix.fito

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class DailyLinesTest {
    private val defaultLocale = Locale.getDefault()
    private val morning = 1_765_843_200_000L // 2025-12-16 08:00 in Asia/Shanghai
    private val evening = morning + 12 * 3600_000L

    init { TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")) }

    /**
     * inLocale changes the default locale for the whole JVM, so it is put back after every test.
     */
    @After fun restore() = Locale.setDefault(defaultLocale)

    private fun inLocale(tag: String, line: () -> String): String {
        Locale.setDefault(Locale.forLanguageTag(tag))
        return line()
    }

    @Test fun fastingLineFollowsTheLocaleAndStaysAllDay() {
        val configuration = FastingConfigurationManager.getConfiguration("user-1", morning)
        assertSame(configuration, FastingConfigurationManager.getConfiguration("user-1", evening))
        val line = { FastingConfigurationManager.getLine(configuration, morning, "user-1") }
        assertEquals(configuration.spokenLines["zh-Hans"], inLocale("zh-CN", line))
        assertEquals(configuration.spokenLines["zh-Hant"], inLocale("zh-Hant-TW", line))
        assertEquals(configuration.spokenLines["en"], inLocale("en-US", line))
        // Swedish has no entry of its own and expects the English line.
        assertEquals(configuration.spokenLines["en"], inLocale("sv-SE", line))
    }

    @Test fun poopAndWaterLinesPickTheDailyEntryInTheLocale() {
        val poop = PoopConfigurationManager.getConfiguration("user-2", morning)
        assertSame(poop, PoopConfigurationManager.getConfiguration("user-2", evening))
        assertEquals(poop.spokenLines["zh-Hans"], inLocale("zh-Hans-CN") { PoopConfigurationManager.getLine(poop, morning, "user-2") })
        val water = HydrationConfigurationManager.getConfiguration("user-2", morning)
        assertSame(water, HydrationConfigurationManager.getConfiguration("user-2", evening))
        assertEquals(water.spokenLines["de"], inLocale("de-DE") { HydrationConfigurationManager.getLine(water, morning, "user-2") })
    }
}
