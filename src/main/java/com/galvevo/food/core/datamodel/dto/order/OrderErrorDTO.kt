/*
 * Describes an order error message with an optional icon, header, body, footer and action command,
 * and derives the action button title and image URL from those nullable parts.
 */
package com.galvevo.food.core.datamodel.dto.order

import com.google.gson.annotations.SerializedName
import com.galvevo.food.core.datamodel.dto.ImageDetailDTO

class OrderErrorDTO(

    var icon: ImageDetailDTO?,

    var header: String?,

    var body: String?,

    var footer: String?,

    @SerializedName("actionCommand")
    var actionCommand: ActionCommand?

) {

    fun getActionTitle(): String {
        // Falls back to a fixed title when there is no action command or its title is null.
        return actionCommand?.title ?: "Continue browsing"
    }

    /**
     * Recomputed on each read by joining the icon's baseUrl, the fixed "/200x0" segment and its
     * filename.
     */
    val mainImageUrl: String
        get() = icon?.baseUrl + "/200x0" + icon?.filename

}
