package com.fensarix.fito

import unnamed.ActionHandler
import unnamed.ActionKey

/**
 * Widget action for adding water, with its parameter keys.
 */
class AddWaterAction : ActionHandler {
    companion object {
        val VOLUME_MICROML_KEY = ActionKey<Int>("volumeMicroml")
        
        val BEVERAGE_TYPE_KEY = ActionKey<String>("beverageType")
    }
}
