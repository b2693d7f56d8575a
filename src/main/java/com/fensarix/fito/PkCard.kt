/*
 * A friend card holding the friend's user, their plan and a type label, where plan and type may be
 * null.
 */
package com.fensarix.fito

import com.google.gson.annotations.SerializedName as JsonKey

data class PkCard(
    @field:JsonKey("id")
    val id: String,
    @field:JsonKey("friendUser")
    val friendUser: PkUser,
    @field:JsonKey("friendPlan")
    val friendPlan: PkPlan?,
    @field:JsonKey("type")
    val type: String?,
)
