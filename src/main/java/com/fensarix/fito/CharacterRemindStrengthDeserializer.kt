/*
 * Lets Gson turn a stored integer into a CharacterRemindStrength; WidgetUi registers it on its
 * shared Gson, so remindStrength fields read there go through it.
 */
package com.fensarix.fito

import com.fensarix.fito.characterConfigurations.CharacterRemindStrength
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads the stored remindStrength number (0 HIGH, 1 NORMAL) through CharacterRemindStrength.fromValue.
 */
class CharacterRemindStrengthDeserializer : JsonDeserializer<CharacterRemindStrength> {
    /**
     * Only the element's int value matters; if Gson cannot read the element as an int, asInt
     * throws before fromValue is called.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): CharacterRemindStrength = CharacterRemindStrength.fromValue(json.asInt)
}
