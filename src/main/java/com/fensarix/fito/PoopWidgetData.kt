/*
 * Holds a user's count with a timestamp, and parses one from JSON text with Gson.
 */
package com.fensarix.fito

import com.google.gson.Gson

data class PoopWidgetData(
    val userId: String,
    val count: Int,
    val timestamp: Long
) {
    companion object {
        fun fromJson(json: String): PoopWidgetData? {
            return try {
                Gson().fromJson(json, PoopWidgetData::class.java)
            } catch (e: Exception) {
                // Any exception while parsing, such as malformed JSON, yields null instead of
                // propagating to the caller.
                null
            }
        }
    }
}
