package com.fensarix.fito.fastingConfigurations

/**
 * image holds an R.drawable resource id; spokenLines maps language tags to text.
 */
data class FastingConfiguration(
    val name: String,
    val spokenLines: Map<String, String>,
    val image: Int,
) {
    /** The order the fuller catalogue (unnamed.MotivationalMessages) writes its entries in. */
    constructor(id: String, drawable: Int, lines: Map<String, String>) : this(id, lines, drawable)
}
