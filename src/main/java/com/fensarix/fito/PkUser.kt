/*
 * A user with an id and name, plus an avatar that may be null.
 */
package com.fensarix.fito

import com.google.gson.annotations.SerializedName as JsonKey

data class PkUser(
    @field:JsonKey("id")
    val id: String,
    @field:JsonKey("name")
    val name: String,
    @field:JsonKey("avatar")
    val avatar: PkAvatar?,
)
