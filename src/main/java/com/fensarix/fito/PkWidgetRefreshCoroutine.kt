/*
 * Refreshes the cached PK payload in HomeWidgetPreferences from the server and redraws
 * FriendWidgetProvider widgets. It runs as a suspend function of a CoroutineScope built around
 * StreakPkRefreshWorker, and it returns a WorkManager Result. Without cards, a payload, a host or
 * a token it returns success and makes no request. Health cards are fetched first from
 * /widget_sharing/data and merged into healthFriendSnapshots. Exercise friend plans are fetched
 * next from /plans/pk_widget_data and merged into friendSnapshots, with avatar files resolved
 * along the way. Each request is retried once after a 401 with a refreshed token, and a non-2xx
 * status or any exception returns failure.
 */
package com.fensarix.fito

import androidx.glance.appwidget.updateAll
import androidx.work.ListenableWorker.Result
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Refreshes the cached PK widget payload (health and exercise friend snapshots)
 * from the server and re-renders the widget.
 */
class PkWidgetRefreshCoroutine(
    private val worker: StreakPkRefreshWorker
) : suspend (CoroutineScope) -> Result {

    override suspend fun invoke(scope: CoroutineScope): Result {
        val prefsValue = worker.applicationContext.getSharedPreferences("HomeWidgetPreferences", 0)
        val cardList = WidgetUi.parseJsonList(prefsValue.getString("PK_WIDGET_CARDS_V1", null))
        // With no cached payload there is nothing to merge into, so the work ends without touching
        // the network.
        val payload = prefsValue.getString("PK_WIDGET_PAYLOAD_V1", null) ?: return Result.success()
        // Duplicates are removed so each friend plan is requested once, even when several cards
        // share it.
        val friendIds = cardList
            .mapNotNull { it.friendPlan?.id }
            .distinct()
        if (cardList.isEmpty()) return Result.success()
        val hostValue = prefsValue.getString("HOST", null) ?: return Result.success()
        // Declared var because a 401 on the health request replaces it with a refreshed token.
        var tokenValue = prefsValue.getString("TOKEN", null) ?: return Result.success()
        try {
            val root = WidgetUi.json.fromJson(payload, JsonObject::class.java)
            val selected = cardList.filter { it.type != null && it.type != "EXERCISE" }
            if (selected.isNotEmpty()) {
                // Health cards: fetch the friends' health snapshots.
                val healthBody = JsonObject()
                val waterJson = prefsValue.getString("WATER_WIDGET_DATA", null)
                val waterData = if (waterJson != null) WaterWidgetData.fromJson(waterJson) else null
                healthBody.addProperty("waterUnit", waterData?.unit ?: "ml")
                val items = selected
                    .map { mapOf("userId" to it.friendUser.id, "type" to it.type) }
                    .distinct()
                healthBody.add("items", WidgetUi.json.toJsonTree(items))
                var healthResponse =
                    StreakPkRefreshWorker.postJson("$hostValue/widget_sharing/data", healthBody, tokenValue)
                // refreshToken yields a new token or null; null ends the work with failure.
                if (healthResponse.first == 401) {
                    tokenValue = worker.refreshToken(prefsValue, hostValue, tokenValue)
                        ?: return Result.failure()
                    healthResponse =
                        StreakPkRefreshWorker.postJson("$hostValue/widget_sharing/data", healthBody, tokenValue)
                }
                val healthStatus = healthResponse.first
                // Only statuses 200 through 299 count as success.
                if (200 > healthStatus || healthStatus >= 300) {
                    return Result.failure()
                }
                var healthFriends = root.getAsJsonObject("healthFriendSnapshots")
                if (healthFriends == null) {
                    healthFriends = JsonObject()
                    root.add("healthFriendSnapshots", healthFriends)
                }
                // If the response has no items array, the cast throws and the outer catch returns
                // failure.
                val healthItems = WidgetUi.json
                    .fromJson(healthResponse.second, JsonObject::class.java)
                    .get("items") as JsonArray
                for (element in healthItems) {
                    val snapshot = element.asJsonObject
                    snapshot.addProperty("fetchedAt", System.currentTimeMillis())
                    // Each item replaces any earlier entry under "<type>:<userId>", stamped with
                    // the time it was fetched.
                    healthFriends.add(snapshot.get("type").asString + ":" + snapshot.get("userId").asString, snapshot)
                }
                // The payload is saved and the widgets redrawn before the exercise phase, so fresh
                // health data stays even if that phase fails.
                prefsValue.edit().putString("PK_WIDGET_PAYLOAD_V1", WidgetUi.json.toJson(root)).apply()
                FriendWidgetProvider().updateAll(worker.applicationContext)
            }

            // Exercise cards: fetch the friends' plan snapshots.
            if (friendIds.isEmpty()) return Result.success()
            val friendBody = JsonObject()
            friendBody.add("friendPlanIds", WidgetUi.json.toJsonTree(friendIds))
            var friendResponse =
                StreakPkRefreshWorker.postJson("$hostValue/plans/pk_widget_data", friendBody, tokenValue)
            if (friendResponse.first == 401) {
                val refreshedToken = worker.refreshToken(prefsValue, hostValue, tokenValue)
                    ?: return Result.failure()
                friendResponse =
                    StreakPkRefreshWorker.postJson("$hostValue/plans/pk_widget_data", friendBody, refreshedToken)
            }
            val friendStatus = friendResponse.first
            if (200 > friendStatus || friendStatus >= 300) {
                return Result.failure()
            }
            val friendItems = WidgetUi.json
                .fromJson(friendResponse.second, JsonObject::class.java)
                .get("items") as JsonArray?
            var friendSnapshots = root.getAsJsonObject("friendSnapshots")
            if (friendSnapshots == null) {
                friendSnapshots = JsonObject()
                root.add("friendSnapshots", friendSnapshots)
            }
            val fetchedAt = System.currentTimeMillis()
            for (element in friendItems!!) {
                // Fields are added to and stored from the copy of each item.
                val snapshot = element.asJsonObject.deepCopy()
                snapshot.addProperty("fetchedAt", fetchedAt)
                val friendPlanId = snapshot.get("friendPlanId").asString
                // Avatar file name stored with the previous snapshot, if any.
                val previousAvatarFileName: String? = try {
                    val previous = friendSnapshots.getAsJsonObject(friendPlanId)?.get("avatarFileName")
                    if (previous == null || previous is JsonNull) null else previous.asString
                } catch (e: Exception) {
                    null
                }
                val avatar: PkAvatar? = try {
                    val avatarJson = snapshot.getAsJsonObject("friendUser")?.getAsJsonObject("avatar")
                    if (avatarJson != null) {
                        WidgetUi.json.fromJson(avatarJson, PkAvatar::class.java)
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    null
                }
                if (avatar != null) {
                    // A uri that maps to a built-in avatar needs no file, so the stored entry
                    // carries no avatarFileName.
                    if (WidgetUi.avatarForIndex(WidgetUi.parseAvatarId(avatar.getUri())) != null) {
                        snapshot.remove("avatarFileName")
                    } else {
                        // The download runs on the IO dispatcher; if it yields null, the previous
                        // file name is kept so the widget still has an image.
                        val downloaded = withContext(Dispatchers.IO) {
                            FriendImageSaver(avatar, friendPlanId, worker.applicationContext).saveFriendImage()
                        }
                        val fileName = downloaded ?: previousAvatarFileName
                        if (fileName != null) {
                            snapshot.addProperty("avatarFileName", fileName)
                        }
                    }
                } else {
                    // When the response has no avatar, the previously saved file name is carried
                    // over.
                    if (previousAvatarFileName != null) {
                        snapshot.addProperty("avatarFileName", previousAvatarFileName)
                    }
                }
                friendSnapshots.add(friendPlanId, snapshot)
            }
            prefsValue.edit().putString("PK_WIDGET_PAYLOAD_V1", WidgetUi.json.toJson(root)).apply()
            FriendWidgetProvider().updateAll(worker.applicationContext)
            return Result.success()
        } catch (e: Exception) {
            return Result.failure()
        }
    }
}
