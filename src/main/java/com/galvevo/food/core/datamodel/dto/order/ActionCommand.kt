package com.galvevo.food.core.datamodel.dto.order

import com.google.gson.JsonObject as l
import kotlin.jvm.JvmField

/**
 * Fields start as the constructor arguments, stay mutable and may each be null.
 */
class ActionCommand(title: String?, command: String?, payload: l?) {

    @JvmField
    var title: String? = title

    @JvmField
    var command: String? = command

    @JvmField
    var payload: l? = payload
}
