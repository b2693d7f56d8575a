package com.fensarix.fito.poopConfigurations

import androidx.annotation.DrawableRes

/**
 * Maps language tags to lines; image must be a drawable resource id.
 */
data class PoopConfiguration(
    val name: String,
    val spokenLines: Map<String, String>,
    @DrawableRes val image: Int,
) {
    /** The order the fuller catalogue (unnamed.StickerCatalog) writes its entries in. */
    constructor(id: String, @DrawableRes drawable: Int, lines: Map<String, String>) : this(id, lines, drawable)
}
