package com.fensarix.fito

import com.google.gson.annotations.SerializedName

/**
 * Data class for water quick action button configuration.
 * Uses Gson with SerializedName annotations.
 */
data class WaterQuickButton(
    @SerializedName("volumeMicroml")
    val volumeMicroml: Int,
    @SerializedName("label")
    val label: String,
    @SerializedName("beverageType")
    val beverageType: String,
)
