/*
 * Draws two cards with a gap between them: first the user's own data for today, then the data in a
 * shared snapshot, which must also be fresh to count as available.
 */
package com.fensarix.fito

import androidx.compose.runtime.Composable
import androidx.glance.ImageProvider
import androidx.glance.layout.ColumnScope
import com.fensarix.fito.WidgetUi.renderSpacer
import com.fensarix.fito.WidgetUi.renderStatusCard
import com.google.gson.JsonObject

@Composable
fun ColumnScope.SnapshotCardContent(
    choice: PkCard, today: JsonObject?, avatar: ImageProvider?, displayMode: String, snapshot: JsonObject?, snapshotAvatar: ImageProvider?,
) {
    // The own card is always passed "AVAILABLE" as primary, so it shows data whenever today is
    // non-null.
    renderStatusCard(choice.type, today, "AVAILABLE", avatar, true, displayMode)
    renderSpacer()
    val snapshotData = snapshot?.getAsJsonObject("snapshot")
    // With no snapshot or no status, "NO_SNAPSHOT" is neither "AVAILABLE" nor "SHARING_DISABLED",
    // so the card shows no data.
    val status = snapshot?.get("status")?.asString ?: "NO_SNAPSHOT"
    renderStatusCard(choice.type, snapshotData, status, snapshotAvatar, false, displayMode)
}
