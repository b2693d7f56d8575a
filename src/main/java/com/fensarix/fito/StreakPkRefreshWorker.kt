/*
 * Runs the streak-pk widget's background refresh and supplies the HTTP helpers it uses. doWork
 * runs PkWidgetRefreshCoroutine, built with this worker, as the block on the IO dispatcher.
 * refreshToken swaps the stored session token for a new one through postJson, which sends one JSON
 * POST and returns the status code and body text.
 */
package com.fensarix.fito

import android.content.Context
import android.content.SharedPreferences
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.TimeZone
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StreakPkRefreshWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * The whole refresh runs on Dispatchers.IO, so the blocking HTTP calls in postJson stay off
     * the main thread.
     */
    override suspend fun doWork(): Result =
        withContext(Dispatchers.IO, PkWidgetRefreshCoroutine(this))

    fun refreshToken(
        prefs: SharedPreferences,
        base: String,
        currentToken: String
    ): String? {
        // Returns null, leaving the stored tokens untouched, when there is no refresh token, the
        // reply is not 2xx, or the reply has no token.
        val refresh = prefs.getString("REFRESH_TOKEN", null) ?: return null
        val body = JsonObject().apply {
            addProperty("token", currentToken)
            addProperty("refreshToken", refresh)
        }
        val (code, response) = postJson("$base/auth/refresh_token", body, null)
        if (code !in 200..299) return null
        val json = WidgetUi.json.fromJson(response, JsonObject::class.java)
        val newToken = json.get("token")?.asString ?: return null
        // SharedPreferences treats putString with null as remove, so a reply without refreshToken
        // or expireAt deletes that stored key.
        prefs.edit()
            .putString("TOKEN", newToken)
            .putString("REFRESH_TOKEN", json.get("refreshToken")?.asString)
            .putString("TOKEN_EXPIRE_AT", json.get("expireAt")?.asString)
            .apply()
        return newToken
    }

    companion object {
        /**
         * Timeouts are 15 seconds each, the device zone id goes in x-request-timezone, and
         * Authorization is sent only for a non-empty token. Network failures throw out of this
         * method, but the finally block still disconnects.
         */
        fun postJson(urlString: String, body: JsonObject, authToken: String?): Pair<Int, String> {
            val connection = (URL(urlString).openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                connectTimeout = 15000
                readTimeout = 15000
                doOutput = true
                setRequestProperty("Content-Type", "application/json")
                setRequestProperty("x-request-timezone", TimeZone.getDefault().id)
                if (!authToken.isNullOrEmpty()) {
                    setRequestProperty("Authorization", "Bearer $authToken")
                }
            }

            try {
                connection.outputStream.use { os ->
                    val bytes = WidgetUi.json.toJson(body).toByteArray(Charsets.UTF_8)
                    os.write(bytes)
                }

                val code = connection.responseCode
                // A non-2xx reply is read from the error stream; when that stream is null the body
                // is an empty string.
                val stream = if (code in 200..299) connection.inputStream else connection.errorStream
                val response = stream?.let { `is` ->
                    BufferedReader(InputStreamReader(`is`, Charsets.UTF_8), 8192).use { it.readText() }
                }.orEmpty()
                return code to response
            } finally {
                connection.disconnect()
            }
        }
    }
}
