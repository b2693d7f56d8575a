package com.fensarix.fito.hydrationConfigurations

/**
 * image holds a drawable resource id; spokenLines is keyed by language tag.
 */
data class HydrationConfiguration(
    val name: String,
    val spokenLines: Map<String, String>,
    val image: Int
) {
    /** The order the fuller catalogue (unnamed.WaterPhrases) writes its entries in. */
    constructor(id: String, drawable: Int, lines: Map<String, String>) : this(id, lines, drawable)
}
