/*
 * Holds an avatar's uri and an optional display URL, read through getters, with Gson field names
 * set by JsonKey.
 */
package com.fensarix.fito

import com.google.gson.annotations.SerializedName as JsonKey

data class PkAvatar(
    @JsonKey("uri") private val uri: String, 
    @JsonKey("displayUrl") private val displayUrl: String? = null
) {

    fun getDisplayUrl(): String? {
        return displayUrl
    }

    fun getUri(): String {
        return uri
    }
}
