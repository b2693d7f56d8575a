/*
 * Holds a friend entry with a required status and optional user, plan, snapshot and avatar file
 * name, so a partly filled entry still deserializes.
 */
package com.fensarix.fito

import com.google.gson.annotations.SerializedName as JsonKey

data class PkFriendCache(
    @field:JsonKey("status")
    val status: String,
    @field:JsonKey("friendUser")
    val friendUser: PkUser?,
    @field:JsonKey("plan")
    val plan: PkPlan?,
    @field:JsonKey("snapshot")
    val snapshot: PkFriendDetail?,
    @field:JsonKey("avatarFileName")
    val avatarFileName: String?,
)
