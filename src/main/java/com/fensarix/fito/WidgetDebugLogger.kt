/*
 * Keeps a rolling debug log in the given SharedPreferences as a single JSON array of strings, with
 * the newest entry first. addLog reads the list through getLogs, puts a timestamped line at the
 * front, trims the list to MAX_LOG_COUNT and writes it back through saveLogs. The count and
 * recent-entry helpers also read through getLogs.
 */
package com.fensarix.fito

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object WidgetDebugLogger {
    private const val WIDGET_DEBUG_LOG_KEY = "WIDGET_DEBUG_LOG"
    /**
     * Checked after every insert: with 50 entries stored, adding one drops the oldest from the
     * end.
     */
    private const val MAX_LOG_COUNT = 50
    private val gson = Gson()
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    fun addLog(prefs: SharedPreferences, message: String) {
        val timestamp = dateFormat.format(Date())
        val logEntry = "$timestamp $message"
        
        val logs = getLogs(prefs).toMutableList()
        logs.add(0, logEntry) // Add to beginning
        
        // Keep only the newest MAX_LOG_COUNT entries
        while (logs.size > MAX_LOG_COUNT) {
            logs.removeAt(logs.size - 1)
        }
        
        saveLogs(prefs, logs)
    }

    fun getLogs(prefs: SharedPreferences): List<String> {
        // A missing key and unparsable JSON both give an empty list, so a corrupt value is
        // overwritten by the next addLog.
        val logsJson = prefs.getString(WIDGET_DEBUG_LOG_KEY, null) ?: return emptyList()
        return try {
            val type = object : TypeToken<List<String>>() {}.type
            gson.fromJson<List<String>>(logsJson, type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun clearLogs(prefs: SharedPreferences) {
        prefs.edit().remove(WIDGET_DEBUG_LOG_KEY).apply()
    }

    private fun saveLogs(prefs: SharedPreferences, logs: List<String>) {
        val logsJson = gson.toJson(logs)
        // apply() updates the in-memory preferences at once and writes to disk asynchronously.
        prefs.edit().putString(WIDGET_DEBUG_LOG_KEY, logsJson).apply()
    }

    /**
     * Get the most recent N logs
     */
    fun getRecentLogs(prefs: SharedPreferences, count: Int): List<String> {
        // Index 0 is the newest entry, so this returns the newest count entries; take throws for a
        // negative count.
        return getLogs(prefs).take(count)
    }

    /**
     * Get log count
     */
    fun getLogCount(prefs: SharedPreferences): Int {
        return getLogs(prefs).size
    }
}
