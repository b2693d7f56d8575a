package com.fensarix.fito.fastingConfigurations

/**
 * image holds an R.drawable resource id; spokenLines maps language tags to text.
 */
data class FastingConfiguration(
    val name: String,
    val spokenLines: Map<String, String>,
    val image: Int,
)
