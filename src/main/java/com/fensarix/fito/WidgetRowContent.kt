package com.fensarix.fito

import androidx.compose.runtime.Composable
import androidx.core.os.LocaleListCompat
import androidx.glance.ImageProvider
import androidx.glance.layout.ColumnScope
import com.fensarix.fito.WidgetUi.renderLabelRow
import com.fensarix.fito.characterConfigurations.CharacterConfiguration

/**
 * Draws two label rows: the first for the user's own streak under the given title, the second for
 * the friend.
 */
@Composable
fun ColumnScope.WidgetRowContent(
    configuration: CharacterConfiguration, avatar: ImageProvider?, title: String, entry: StreakWidgetData, timeMillis: Long,
    locales: LocaleListCompat, friendConfiguration: CharacterConfiguration, friendAvatar: ImageProvider?, friend: PkUser,
    friendDetail: PkFriendDetail?,
) {
    // Both rows share the same time and locale list, so their labels are formatted alike.
    val label = WidgetUi.localize(configuration, entry.userId, timeMillis, locales)
    renderLabelRow(configuration, avatar, title, entry.workoutDaysInStreaks, label)
    // With no friend snapshot, the second row shows a streak of 0 days.
    renderLabelRow(
        friendConfiguration, friendAvatar, friend.name, friendDetail?.workoutDaysInStreaks ?: 0,
        WidgetUi.localize(friendConfiguration, friend.id, timeMillis, locales),
    )
}
