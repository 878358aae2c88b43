/*
 * Holds the content of an order error message: an optional icon, header, body, footer and action
 * command, all nullable and mutable.
 */
package com.galvevo.domain.model.order.error

import com.galvevo.domain.model.ImageDetailDTO
import com.galvevo.domain.model.order.action.ActionCommand
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class OrderErrorDTO(
    var icon: ImageDetailDTO?,
    var header: String?,
    var body: String?,
    var footer: String?,
    @field:SerializedName("actionCommand")
    var actionCommand: ActionCommand?
)
