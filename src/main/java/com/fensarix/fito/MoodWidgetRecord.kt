package com.fensarix.fito

import com.google.gson.annotations.SerializedName

/// Data class to represent mood widget record structure
data class MoodWidgetRecord(
    @SerializedName("primaryMood")
    val primaryMood: String,
    @SerializedName("imageName")
    val imageName: String
)
