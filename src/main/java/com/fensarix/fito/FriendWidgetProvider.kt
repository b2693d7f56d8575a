/*
 * Renders a Glance home-screen widget that shows the user's avatar and a friend's avatar for one
 * card. It reads from the "HomeWidgetPreferences" shared preferences: this widget's card id, the
 * card list and a JSON payload. From the payload it picks the user's snapshot, the friend-plan
 * snapshot and the health friend snapshot. Each avatar is resolved in this order: a built-in image
 * by index, then a cached file, then a download on the IO dispatcher. Both image providers are
 * ready before provideContent passes them to PkWidgetContent.
 */
package com.fensarix.fito

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.ImageProvider
import androidx.glance.appwidget.AppWidgetId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import androidx.glance.state.GlanceStateDefinition
import com.fensarix.expo.widgetkit.WidgetKitGlanceStateDefinition
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FriendWidgetProvider : GlanceAppWidget() {
    override val sizeMode: SizeMode = SizeMode.Exact

    override val stateDefinition: GlanceStateDefinition<*>
        get() = WidgetKitGlanceStateDefinition()

    override suspend fun provideGlance(context: Context, glanceId: GlanceId) {
        // Glance ids that are not AppWidgetId give null, and then no per-widget card id is looked
        // up.
        val appWidgetId = (glanceId as? AppWidgetId)?.appWidgetId
        val prefs = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE)
        val appWidgetCardId = appWidgetId?.let { prefs.getString("PK_WIDGET_CARD_ID_$it", null) }
        val cards = WidgetUi.parseJsonList(prefs.getString("PK_WIDGET_CARDS_V1", null))
        // Falls back to the first card when no card matches the stored id or no id is stored; an
        // empty list gives no card.
        val card = cards.firstOrNull { it.id == appWidgetCardId } ?: cards.firstOrNull()
        val payload = try {
            // A missing or malformed payload leaves this null, so every snapshot below also
            // resolves to null.
            WidgetUi.json.fromJson(prefs.getString("PK_WIDGET_PAYLOAD_V1", null), JsonObject::class.java)
        } catch (_: Exception) {
            null
        }
        val snapshotBlock = if (card == null || payload == null) {
            null
        } else {
            // Any card type other than null or "EXERCISE" reads "healthSelfSnapshots"; an
            // "EXERCISE" card or an untyped card reads "selfSnapshots".
            payload.getAsJsonObject(
                if (card.type != null && card.type != "EXERCISE") "healthSelfSnapshots" else "selfSnapshots"
            )
        }
        val ownSnapshot = if (card == null || snapshotBlock == null) {
            null
        } else {
            snapshotBlock.getAsJsonObject(card.id)
        }
        // JSON null values become Kotlin null here, because calling asString on JsonNull would
        // throw.
        val userAvatarUrl = ownSnapshot?.get("avatarUrl")?.takeUnless { it is JsonNull }?.asString
        val userAvatarFileName = ownSnapshot?.get("avatarFileName")?.takeUnless { it is JsonNull }?.asString
        // The id is stored as a string, and a non-numeric value gives null, which means no
        // built-in avatar.
        val userDefaultAvatarId = ownSnapshot?.get("defaultAvatarId")
            ?.takeUnless { it is JsonNull }
            ?.asString
            ?.toIntOrNull()
        val friendSnapshot = if (card == null) {
            null
        } else {
            try {
                // The entry is keyed by the card's friend plan id, with an empty key when there is
                // no plan; parse errors give null.
                WidgetUi.json.fromJson(
                    payload?.getAsJsonObject("friendSnapshots")?.get(card.friendPlan?.id ?: ""),
                    PkFriendCache::class.java
                )
            } catch (_: Exception) {
                null
            }
        }
        val healthFriendSnapshot = if (card == null || payload == null) {
            null
        } else {
            // The key joins card type and friend user id, so type "STEPS" with id "7" gives
            // "STEPS:7".
            payload.getAsJsonObject("healthFriendSnapshots")
                ?.getAsJsonObject("${card.type}:${card.friendUser.id}")
        }
        val friendUser = healthFriendSnapshot
            ?.getAsJsonObject("friendUser")
            ?.let { WidgetUi.json.fromJson(it, PkUser::class.java) }
        // The health snapshot's user wins over the friend-plan snapshot, which wins over the
        // card's own friend user.
        val liveFriendAvatar = friendUser?.avatar
            ?: friendSnapshot?.friendUser?.avatar
            ?: card?.friendUser?.avatar
        // Built-in avatar first, then the cached file, then a download
        val userAvatarPainter = WidgetUi.avatarForIndex(userDefaultAvatarId)
            ?: WidgetUi.loadCachedBitmap(context, userAvatarFileName)?.let { ImageProvider(it) }
            ?: withContext(Dispatchers.IO) { WidgetUi.downloadBitmap(userAvatarUrl) }?.let { ImageProvider(it) }
        // The built-in avatar id is parsed from the friend avatar's URI, and the cached file is
        // the one named in the friend-plan snapshot.
        val friendAvatarPainter = WidgetUi.avatarForIndex(WidgetUi.parseAvatarId(liveFriendAvatar?.getUri()))
            ?: WidgetUi.loadCachedBitmap(context, friendSnapshot?.avatarFileName)?.let { ImageProvider(it) }
            ?: withContext(Dispatchers.IO) {
                WidgetUi.downloadBitmap(liveFriendAvatar?.getDisplayUrl() ?: liveFriendAvatar?.getUri())
            }?.let { ImageProvider(it) }

        // Either provider can still be null when all three sources fail.
        provideContent {
            PkWidgetContent(
                appWidgetId = appWidgetId,
                context = context,
                userAvatarPainter = userAvatarPainter,
                friendAvatarPainter = friendAvatarPainter
            )
        }
    }
}
