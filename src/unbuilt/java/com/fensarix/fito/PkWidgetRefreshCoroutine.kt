package com.fensarix.fito

import unnamed.ActionResult
import unnamed.CoroutineBuilders
import unnamed.FailureResult
import unnamed.IoScheduler
import unnamed.JsonArray
import unnamed.JsonNull
import unnamed.JsonObject
import unnamed.JsonTreeWriter
import unnamed.JsonTypeToken
import unnamed.ScopeReceiver
import unnamed.WaterWidgetParser
import unnamed.WidgetUpdater

/**
 * Refreshes the cached PK widget payload (health and exercise friend snapshots)
 * from the server and re-renders the widget.
 */
class PkWidgetRefreshCoroutine(
    private val worker: StreakPkRefreshWorker
) : suspend (ScopeReceiver) -> ActionResult {

    override suspend fun invoke(scope: ScopeReceiver): ActionResult {
        val prefsValue = worker.applicationContext.getSharedPreferences("HomeWidgetPreferences", 0)
        val cardList = StreakWidgetDataParser.parseJsonList(prefsValue.getString("PK_WIDGET_CARDS_V1", null))
        // Without a cached payload there is nothing to merge into, so the run ends before any
        // request is sent.
        val payload = prefsValue.getString("PK_WIDGET_PAYLOAD_V1", null) ?: return ActionResult.empty()
        val friendIds = cardList
            .mapNotNull { it.getFriendPlan()?.getPlanId() }
            .distinct()
        // friendIds is worked out before this check, but with no cards both steps would have
        // nothing to fetch.
        if (cardList.isEmpty()) return ActionResult.empty()
        val hostValue = prefsValue.getString("HOST", null) ?: return ActionResult.empty()
        // This token can be replaced by the health step's 401 refresh, and the exercise request
        // then reuses the new one.
        var tokenValue = prefsValue.getString("TOKEN", null) ?: return ActionResult.empty()
        try {
            val root = StreakWidgetDataParser.json.decode(payload, JsonTypeToken(JsonObject::class.java))
            // Cards with a null type are never sent as health items. A card with a friend plan
            // still reaches the exercise step whatever its type.
            val selected = cardList.filter { it.getType() != null && it.getType() != "EXERCISE" }
            if (selected.isNotEmpty()) {
                // Health cards: fetch the friends' health snapshots.
                val healthBody = JsonObject()
                val waterJson = prefsValue.getString("WATER_WIDGET_DATA", null)
                val waterData = if (waterJson != null) WaterWidgetParser.parse(waterJson) else null
                healthBody.addProperty("waterUnit", waterData?.getWaterUnit() ?: "ml")
                val items = selected
                    .map { mapOf("userId" to it.getFriendUser().getUserId(), "type" to it.getType()) }
                    .distinct()
                val itemsWriter = JsonTreeWriter()
                StreakWidgetDataParser.json.write(items, items.javaClass, itemsWriter)
                val itemsStack = itemsWriter.stack
                // After writing one complete value the writer's stack must be empty. Anything left
                // on it means the list was not closed into a single element.
                if (!itemsStack.isEmpty()) {
                    throw IllegalStateException("Expected one JSON element but was $itemsStack")
                }
                healthBody.add("items", itemsWriter.product)
                var healthResponse =
                    StreakPkRefreshWorker.postJson("$hostValue/widget_sharing/data", healthBody, tokenValue)
                // On a 401 the token is refreshed once and the request retried once. If the
                // refresh returns null, the whole run fails.
                if (healthResponse.first == 401) {
                    tokenValue = StreakPkRefreshWorker.refreshToken(worker, prefsValue, hostValue, tokenValue)
                        ?: return FailureResult()
                    healthResponse =
                        StreakPkRefreshWorker.postJson("$hostValue/widget_sharing/data", healthBody, tokenValue)
                }
                val healthStatus = healthResponse.first
                // Any status outside 200..299 fails the run. Nothing from this step is merged into
                // the payload.
                if (200 > healthStatus || healthStatus >= 300) {
                    return FailureResult()
                }
                var healthFriends = root.getAsJsonObject("healthFriendSnapshots")
                if (healthFriends == null) {
                    healthFriends = JsonObject()
                    root.add("healthFriendSnapshots", healthFriends)
                }
                val healthItems = StreakWidgetDataParser.json
                    .decode(healthResponse.second, JsonTypeToken(JsonObject::class.java))
                    .members["items"] as JsonArray
                for (element in healthItems.elements) {
                    val snapshot = element.asJsonObject
                    snapshot.addNumber(System.currentTimeMillis(), "fetchedAt")
                    // The key joins type and userId with a colon. PkWidgetContent builds the same
                    // key to find the snapshot, and a newer fetch replaces the older entry.
                    healthFriends.add(snapshot.get("type").asString + ":" + snapshot.get("userId").asString, snapshot)
                }
                // Health results are saved and rendered here, so a later failure in the exercise
                // step does not lose them.
                prefsValue.edit().putString("PK_WIDGET_PAYLOAD_V1", StreakWidgetDataParser.json.encode(root)).apply()
                WidgetUpdater.updateAll(PkWidget(), worker.applicationContext)
            }

            // Exercise cards: fetch the friends' plan snapshots.
            if (friendIds.isEmpty()) return ActionResult.empty()
            val friendBody = JsonObject()
            val idsWriter = JsonTreeWriter()
            StreakWidgetDataParser.json.write(friendIds, friendIds.javaClass, idsWriter)
            val idsStack = idsWriter.stack
            if (!idsStack.isEmpty()) {
                throw IllegalStateException("Expected one JSON element but was $idsStack")
            }
            friendBody.add("friendPlanIds", idsWriter.product)
            var friendResponse =
                StreakPkRefreshWorker.postJson("$hostValue/plans/pk_widget_data", friendBody, tokenValue)
            if (friendResponse.first == 401) {
                val refreshedToken = StreakPkRefreshWorker.refreshToken(worker, prefsValue, hostValue, tokenValue)
                    ?: return FailureResult()
                friendResponse =
                    StreakPkRefreshWorker.postJson("$hostValue/plans/pk_widget_data", friendBody, refreshedToken)
            }
            val friendStatus = friendResponse.first
            if (200 > friendStatus || friendStatus >= 300) {
                return FailureResult()
            }
            val friendItems = StreakWidgetDataParser.json
                .decode(friendResponse.second, JsonTypeToken(JsonObject::class.java))
                .members["items"] as JsonArray?
            var friendSnapshots = root.getAsJsonObject("friendSnapshots")
            if (friendSnapshots == null) {
                friendSnapshots = JsonObject()
                root.add("friendSnapshots", friendSnapshots)
            }
            // One timestamp is shared by every friend snapshot in this batch. The health loop
            // instead reads the clock for each item.
            val fetchedAt = System.currentTimeMillis()
            // A response with no "items" throws here, and the outer catch turns that into a
            // failure.
            for (element in friendItems!!.elements) {
                val snapshot = element.asJsonObject.deepCopy()
                snapshot.addNumber(fetchedAt, "fetchedAt")
                val friendPlanId = snapshot.get("friendPlanId").asString
                // Avatar file name stored with the previous snapshot, if any.
                val previousAvatarFileName: String? = try {
                    val previous = friendSnapshots.getAsJsonObject(friendPlanId)?.get("avatarFileName")
                    if (previous == null || previous is JsonNull) null else previous.asString
                } catch (e: Exception) {
                    null
                }
                val avatar: FriendAvatar? = try {
                    val avatarJson = snapshot.getAsJsonObject("friendUser")?.getAsJsonObject("avatar")
                    if (avatarJson != null) {
                        StreakWidgetDataParser.json.fromJson(avatarJson, FriendAvatar::class.java)
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    null
                }
                if (avatar != null) {
                    // When the avatar key already resolves to a local file, no file name is
                    // stored.
                    if (StreakWidgetDataParser.findLocalAvatar(avatar.getKey()) != null) {
                        snapshot.members.remove("avatarFileName")
                    } else {
                        val downloaded = CoroutineBuilders.withContext(
                            IoScheduler.INSTANCE,
                            AvatarDownloadTask(avatar, friendPlanId, worker.applicationContext, null)
                        )
                        // A failed or empty download falls back to the file name from the previous
                        // snapshot.
                        val fileName = downloaded ?: previousAvatarFileName
                        if (fileName != null) {
                            snapshot.addProperty("avatarFileName", fileName)
                        }
                    }
                } else {
                    // If the avatar is absent or does not parse, the previous file name is carried
                    // over.
                    if (previousAvatarFileName != null) {
                        snapshot.addProperty("avatarFileName", previousAvatarFileName)
                    }
                }
                friendSnapshots.add(friendPlanId, snapshot)
            }
            prefsValue.edit().putString("PK_WIDGET_PAYLOAD_V1", StreakWidgetDataParser.json.encode(root)).apply()
            WidgetUpdater.updateAll(PkWidget(), worker.applicationContext)
            return ActionResult.empty()
        } catch (e: Exception) {
            return FailureResult()
        }
    }
}
