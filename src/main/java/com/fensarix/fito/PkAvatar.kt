package com.fensarix.fito

import unnamed.JsonKey

/**
 * uri is required; displayUrl defaults to null when the JSON lacks it.
 */
internal data class PkAvatar(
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
