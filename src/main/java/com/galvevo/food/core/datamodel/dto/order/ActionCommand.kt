/*
 * Bundles a title, a command string and an optional JSON payload, each set from the constructor.
 */
package com.galvevo.food.core.datamodel.dto.order

import com.google.gson.JsonObject
import kotlin.jvm.JvmField

class ActionCommand(title: String?, command: String?, payload: JsonObject?) {

    @JvmField
    var title: String? = title

    @JvmField
    var command: String? = command

    @JvmField
    var payload: JsonObject? = payload
}
