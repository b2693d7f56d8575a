/*
 * Renders the PK widget from the Glance state preferences. It picks the card chosen for this
 * widget id, loads the cached payload JSON, and chooses one of three outcomes. A health card (a
 * type that is set and isn't EXERCISE) draws SnapshotCardContent from the self and friend health
 * snapshots. Any other card parses streak data for self and friend, derives a character
 * configuration for each, and draws WidgetRowContent over the moment background. A missing card or
 * payload shows a placeholder instead.
 */
package com.fensarix.fito

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.Composable
import androidx.core.os.ConfigurationCompat
import androidx.glance.GlanceModifier
import androidx.glance.ImageProvider
import androidx.glance.appwidget.appWidgetBackground
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.Column
import androidx.glance.layout.ContentScale
import androidx.glance.layout.fillMaxSize
import com.fensarix.expo.widgetkit.WidgetKitGlanceState
import com.fensarix.fito.characterConfigurations.CharacterRemindStrength
import com.fensarix.fito.characterConfigurations.CharacterState
import com.google.gson.JsonObject

/**
 * A null appWidgetId skips the per-widget card lookup, so the first card in the list is used.
 */
@Composable
fun PkWidgetContent(
    appWidgetId: Int?,
    context: Context,
    userAvatarPainter: ImageProvider?,
    friendAvatarPainter: ImageProvider?,
) {
    val glanceState = currentState<WidgetKitGlanceState>()
    // Set only from the self snapshot's diet object, and only when no local diet setting exists.
    var calorieMode: String? = null
    val prefs: SharedPreferences = glanceState.preferences
    val cardList = WidgetUi.parseJsonList(prefs.getString("PK_WIDGET_CARDS_V1", null))
    val cardIdValue = appWidgetId
    // The key joins the prefix and the widget id; for example, widget 42 reads
    // PK_WIDGET_CARD_ID_42.
    val selectedCardId =
        if (cardIdValue != null) prefs.getString("PK_WIDGET_CARD_ID_" + cardIdValue, null) else null
    val found = cardList.firstOrNull { it.id == selectedCardId }
    // An unknown or unset card id falls back to the first card, as in FriendWidgetProvider. card is
    // therefore null only when the list is empty.
    val card = found ?: cardList.firstOrNull()
    var payload: JsonObject? = null
    try {
        val raw = prefs.getString("PK_WIDGET_PAYLOAD_V1", null)
        // Gson returns null for a null string, so an absent payload leaves payload null and
        // reaches the placeholder branch.
        payload = WidgetUi.json.fromJson(raw, JsonObject::class.java)
    } catch (e: Exception) {
        // A missing or malformed payload shows the placeholder below.
    }
    // If cards exist but there is no payload yet, the moment label is shown; with no cards at all,
    // the edit button is shown.
    if (card == null || payload == null) {
        if (cardList.isNotEmpty()) {
            WidgetUi.renderMomentLabel()
        } else {
            WidgetUi.renderEditButton()
        }
        return
    }
    val cardType = card.type
    // A card with a null type is not a health card and goes down the exercise path below.
    if (cardType != null && card.type != "EXERCISE") {
        val healthSelf = payload.getAsJsonObject("healthSelfSnapshots")
        val selfEntry = healthSelf?.getAsJsonObject(card.id)
        val selfSnapshot = selfEntry?.getAsJsonObject("snapshot")
        val healthFriends = payload.getAsJsonObject("healthFriendSnapshots")
        val friendSnapshot =
            healthFriends?.getAsJsonObject(card.type + ":" + card.friendUser.id)
        val diet = prefs.getString("DIET_WIDGET_DATA", null)
        // Prefer the locally stored diet setting, then the one in the snapshot.
        val dietMode = if (diet != null) DietWidgetData.fromJson(diet)?.calorieDisplayMode else null
        val displayMode: String
        if (dietMode != null) {
            displayMode = dietMode
        } else {
            if (selfSnapshot != null) {
                val dietJson = selfSnapshot.getAsJsonObject("diet")
                if (dietJson != null) {
                    val mode = dietJson.get("calorieDisplayMode")
                    if (mode != null) {
                        calorieMode = mode.asString
                    }
                }
            }
            // When neither the local setting nor the snapshot gives a mode, REMAINING is used.
            displayMode = calorieMode ?: "REMAINING"
        }
        Column(modifier = GlanceModifier.fillMaxSize().appWidgetBackground()) {
            SnapshotCardContent(card, selfSnapshot, userAvatarPainter, displayMode, friendSnapshot, friendAvatarPainter)
        }
        return
    }
    val selfSnapshots = payload.getAsJsonObject("selfSnapshots")
    // Exercise self snapshots are keyed by card id, while friend snapshots are keyed by friend
    // plan id.
    val selfElement = selfSnapshots?.get(card.id)
    var selfData: StreakWidgetData? = null
    try {
        // A null or unparseable self element leaves selfData null, which shows the moment label
        // below.
        selfData = WidgetUi.json.fromJson(selfElement, StreakWidgetData::class.java)
    } catch (e: Exception) {
    }
    val selfName = selfElement?.asJsonObject?.get("userName")?.asString ?: "Me"
    val friendSnapshots = payload.getAsJsonObject("friendSnapshots")
    // A card without a friend plan looks up the empty key, which leaves friendCache null and leads
    // to a random EXPECTING character.
    val friendElement = friendSnapshots?.get(card.friendPlan?.id ?: "")
    var friendCache: PkFriendCache? = null
    try {
        friendCache = WidgetUi.json.fromJson(friendElement, PkFriendCache::class.java)
    } catch (e: Exception) {
    }
    if (selfData == null) {
        WidgetUi.renderMomentLabel()
        return
    }
    val currentTimeMillis = System.currentTimeMillis()
    // A missing remind strength is treated as HIGH for both self and friend.
    val selfConfiguration = CharacterConfigurationManager.getCharacterConfiguration(
        selfData.userId, selfData.userCreatedAt, currentTimeMillis, selfData.lastActivityStartAt, selfData.restDayRecordReason,
        selfData.remindStrength ?: CharacterRemindStrength.HIGH, selfData.fixedExerciseCharacterName,
        selfData.unlockedCharacterNames
    )
    val friendData = friendCache?.snapshot
    // A friend snapshot older than a day is treated as stale.
    val friendStale = friendData != null && currentTimeMillis - friendData.snapshottedAt > 86400000L
    val friendAvailable = friendCache?.status == "AVAILABLE" && friendData != null
    val friendUser = friendCache?.friendUser ?: card.friendUser
    // The friend's real configuration is computed only when the status is AVAILABLE, a snapshot
    // exists and it is fresh.
    val friendConfiguration = if (friendAvailable && !friendStale) {
        CharacterConfigurationManager.getCharacterConfiguration(
            friendUser.id, friendData!!.userCreatedAt, currentTimeMillis,
            friendData.lastActivityStartAt, friendData.restDayRecordReason,
            friendData.remindStrength ?: CharacterRemindStrength.HIGH,
            friendData.fixedExerciseCharacterName, friendData.unlockedCharacterNames
        )
    } else {
        val friendId = friendUser.id
        val fixedCharacter = friendData?.fixedExerciseCharacterName
        val unlockedCharacters = friendData?.unlockedCharacterNames
        // The seed joins the friend id with the start of the current day, so one friend keeps the
        // same random character all day and gets a new one the next day.
        val seed = Math.abs((friendId + CharacterConfigurationManager.getStartOfDay(currentTimeMillis)).hashCode())
        CharacterConfigurationManager.getRandomConfiguration(CharacterState.EXPECTING, seed, fixedCharacter, unlockedCharacters)
    }
    val locale = ConfigurationCompat.getLocales(context.resources.configuration)
    Column(
        modifier = GlanceModifier.fillMaxSize().appWidgetBackground()
            .background(WidgetUi.momentBackground(context), ContentScale.Crop),
    ) {
        WidgetRowContent(
            selfConfiguration, userAvatarPainter, selfName, selfData, currentTimeMillis, locale,
            friendConfiguration, friendAvatarPainter, friendUser, friendData
        )
    }
}
