/*
 * Reports an item's availability by matching its status string against two fixed values; a null or
 * any other status means neither sold out nor visible.
 */
package com.galvevo.food.core.datamodel.dto.menu

import java.io.Serializable

class MenuItemAvailabilityDTO: Serializable {
    val description: String? = null
    private val status: String? = null

    val isSoldOut: Boolean
        get() = AVAILABILITY_SOLD_OUT == status

    val isVisible: Boolean
        get() = AVAILABILITY_VISIBLE == status

    companion object{
        private const val AVAILABILITY_VISIBLE = "visible"
        private const val AVAILABILITY_SOLD_OUT = "sold_out"
    }
}
