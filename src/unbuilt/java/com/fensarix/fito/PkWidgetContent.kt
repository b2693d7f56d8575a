package com.fensarix.fito

import android.content.Context
import android.content.SharedPreferences
import unnamed.BackgroundModifiers
import unnamed.CharacterConfigurations
import unnamed.ColumnLayout
import unnamed.ComposableLambda
import unnamed.ComposableScope
import unnamed.ComposerImpl
import unnamed.DietWidgetParser
import unnamed.DrawableProviders
import unnamed.ImageBackground
import unnamed.JsonObject
import unnamed.JsonTypeToken
import unnamed.ModifierCompanion
import unnamed.ModifierHelpers
import unnamed.Mood
import unnamed.RemindStrength
import unnamed.SizedModifier
import unnamed.StreakWidgetData
import unnamed.WidgetKitGlanceState
import unnamed.WidgetStateKeys
import unnamed.WidgetTheme

class PkWidgetContent(
    private val cardId: Int?,
    private val context: Context,
    private val colors: WidgetTheme,
    private val typography: WidgetTheme
) : Function2<ComposableScope, Int, Unit> {
    override fun invoke(composer: ComposableScope, changed: Int): Unit {
        val composerImpl = composer as ComposerImpl
        var friendAvailable = 1
        // When the low two bits of changed equal 2, the caller reports no change. The composer may
        // then skip rendering entirely.
        val shouldCompose = (changed and 3) != 2
        val forceFlag = changed and 1
        if (composerImpl.shouldRender(forceFlag, shouldCompose)) {
            composerImpl.startGroup(-534706435)
            val glanceState = composerImpl.consume(WidgetStateKeys.STATE) as WidgetKitGlanceState
            var calorieMode: String? = null
            composerImpl.endGroup(false)
            val prefs: SharedPreferences = glanceState.prefs
            val cardList = StreakWidgetDataParser.parseJsonList(prefs.getString("PK_WIDGET_CARDS_V1", null))
            val cardIdValue = cardId
            val selectedCardId =
                if (cardIdValue != null) prefs.getString("PK_WIDGET_CARD_ID_" + cardIdValue, null) else null
            val found = cardList.firstOrNull { it.getCardId() == selectedCardId }
            // An unknown or unset card id falls back to the last card. card is therefore null only
            // when the list is empty.
            val card = found ?: cardList.lastOrNull()
            var payload: JsonObject? = null
            try {
                val raw = prefs.getString("PK_WIDGET_PAYLOAD_V1", null)
                payload = StreakWidgetDataParser.json.decode(raw, JsonTypeToken(JsonObject::class.java))
            } catch (e: Exception) {
                // A missing or malformed payload shows the placeholder below.
            }
            // With cards but no readable payload, the moment label is shown. With no cards at all,
            // the edit button is shown.
            if (card == null || payload == null) {
                composerImpl.startReplaceGroup(-1734841201)
                if (cardList.isNotEmpty()) {
                    composerImpl.startReplaceGroup(-1718529370)
                    StreakWidgetDataParser.renderMomentLabel(composerImpl, 0)
                } else {
                    composerImpl.startReplaceGroup(-1718528797)
                    StreakWidgetDataParser.renderEditButton(composerImpl, 0)
                }
                composerImpl.endGroup(false)
                composerImpl.endGroup(false)
                return
            }
            // Each branch opens its own replace group with a distinct key, so the composer keeps
            // the branches apart across recompositions.
            composerImpl.startReplaceGroup(-1749262680)
            composerImpl.endGroup(false)
            val cardType = card.getType()
            val modifier = ModifierCompanion.EMPTY
            val colorsValue = colors
            val typographyValue = typography
            // A null type takes the exercise path, matching the refresh, which never fetches
            // null-typed cards as health items.
            if (cardType != null && card.getType() != "EXERCISE") {
                composerImpl.startReplaceGroup(-1734628169)
                val healthSelf = payload.getAsJsonObject("healthSelfSnapshots")
                val selfEntry = healthSelf?.getAsJsonObject(card.getCardId())
                val selfSnapshot = selfEntry?.getAsJsonObject("snapshot")
                val healthFriends = payload.getAsJsonObject("healthFriendSnapshots")
                val friendSnapshot =
                    healthFriends?.getAsJsonObject(card.getType() + ":" + card.getFriendUser().getUserId())
                val diet = prefs.getString("DIET_WIDGET_DATA", null)
                // Prefer the locally stored diet setting, then the one in the snapshot.
                val dietMode = if (diet != null) DietWidgetParser.parse(diet)?.getDisplayMode() else null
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
                    // With no diet setting stored locally or in the snapshot, the display mode
                    // defaults to "REMAINING".
                    displayMode = calorieMode ?: "REMAINING"
                }
                ColumnLayout.column(
                    BackgroundModifiers.appWidgetBackground(SizedModifier.fillMaxSize(modifier)), 0, 0,
                    ComposableLambda.remember(
                        -879948272,
                        HealthPkContent(card, selfSnapshot, colorsValue, displayMode, friendSnapshot, typographyValue),
                        composerImpl
                    ),
                    composerImpl, 3072, 6
                )
                composerImpl.endGroup(false)
                return
            }
            composerImpl.startReplaceGroup(-1749262680)
            composerImpl.endGroup(false)
            val selfSnapshots = payload.getAsJsonObject("selfSnapshots")
            val selfElement = selfSnapshots?.get(card.getCardId())
            var selfData: StreakWidgetData? = null
            try {
                selfData = StreakWidgetDataParser.json.fromJson(selfElement, StreakWidgetData::class.java)
            } catch (e: Exception) {
            }
            // If the self snapshot has no userName, the label falls back to "Me".
            val selfName = selfElement?.asJsonObject?.get("userName")?.asString ?: "Me"
            val friendSnapshots = payload.getAsJsonObject("friendSnapshots")
            val friendElement = friendSnapshots?.get(card.getFriendPlan()?.getPlanId() ?: "")
            var friendCache: PkFriendCache? = null
            try {
                friendCache = StreakWidgetDataParser.json.fromJson(friendElement, PkFriendCache::class.java)
            } catch (e: Exception) {
            }
            // The exercise layout cannot be drawn without the user's own data, so only the moment
            // label is shown.
            if (selfData == null) {
                composerImpl.startReplaceGroup(-1732933802)
                StreakWidgetDataParser.renderMomentLabel(composerImpl, 0)
                composerImpl.endGroup(false)
                return
            }
            composerImpl.startReplaceGroup(-1749262680)
            composerImpl.endGroup(false)
            val currentTimeMillis = System.currentTimeMillis()
            val userId = selfData.getUserId()
            val userCreatedAt = selfData.getUserCreatedAt()
            val lastActivityStartAt = selfData.getLastActivityStartAt()
            val restDayReason = selfData.getRestDayRecordReason()
            val remindStrength = selfData.getRemindStrength()
            val selfConfiguration = CharacterConfigurations.getCharacterConfiguration(
                userId, userCreatedAt, currentTimeMillis, lastActivityStartAt, restDayReason,
                remindStrength ?: RemindStrength.HIGH, selfData.getFixedExerciseCharacterName(),
                selfData.getUnlockedCharacterNames()
            )
            val friendData = friendCache?.getSnapshot()
            // A friend snapshot older than a day is treated as stale.
            val friendStale =
                if (friendData != null && currentTimeMillis - friendData.getSnapshottedAt() > 86400000L) 1 else 0
            // The friend counts as available only when the cache status is "AVAILABLE" and a
            // snapshot is present.
            if (friendCache?.getStatus() != "AVAILABLE" || friendData == null) {
                friendAvailable = 0
            }
            // The cached friend user is preferred; the card's own friend user is the fallback.
            val friendUser = friendCache?.getFriendUser() ?: card.getFriendUser()
            // The friend's real state is shown only when available and fresh. Otherwise an
            // EXPECTING-mood character is picked.
            val friendConfiguration = if (friendAvailable != 0 && friendStale == 0) {
                CharacterConfigurations.getCharacterConfiguration(
                    friendUser.getUserId(), friendData!!.getUserCreatedAt(), currentTimeMillis,
                    friendData.getLastActivityStartAt(), friendData.getRestDayRecordReason(),
                    friendData.getRemindStrength() ?: RemindStrength.HIGH,
                    friendData.getFixedExerciseCharacterName(), friendData.getUnlockedCharacterNames()
                )
            } else {
                val friendId = friendUser.getUserId()
                val fixedCharacter = friendData?.getFixedExerciseCharacterName()
                val unlockedCharacters = friendData?.getUnlockedCharacterNames()
                // The seed depends on the friend id and the start of the current day. The fallback
                // character therefore stays the same all day and can change the next.
                val seed = Math.abs((friendId + CharacterConfigurations.getStartOfDay(currentTimeMillis)).hashCode())
                CharacterConfigurations.getConfigurationsForMood(Mood.EXPECTING, seed, fixedCharacter, unlockedCharacters)
            }
            val widgetContext = context
            val locale = ModifierHelpers.localize(widgetContext.resources.configuration)
            ColumnLayout.column(
                ImageBackground.background(
                    BackgroundModifiers.appWidgetBackground(SizedModifier.fillMaxSize(modifier)),
                    DrawableProviders.fromName(widgetContext, "moment")
                ), 0, 0,
                ComposableLambda.remember(
                    -2043079746,
                    ExercisePkContent(
                        selfConfiguration, colorsValue, selfName, selfData, currentTimeMillis, locale,
                        friendConfiguration, typographyValue, friendUser, friendData
                    ),
                    composerImpl
                ),
                composerImpl, 3072, 6
            )
        } else {
            // Nothing changed, so the composer reuses the previous output for this group.
            composerImpl.skipToGroupEnd()
        }
        return
    }
}
