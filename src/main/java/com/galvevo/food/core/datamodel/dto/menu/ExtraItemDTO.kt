package com.galvevo.food.core.datamodel.dto.menu

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * ExtraItemDTO can either be an option belonging to an extra group, or an addon
 */
open class ExtraItemDTO : Serializable {
    @JvmField var id: Int = 0

    @JvmField var name: String = ""

    @SerializedName("default")
    @JvmField var isDefault = false

    @JvmField var price: Float = 0.0f

    @JvmField var availability: MenuItemAvailabilityDTO? = null

    /**
     * The copy shares the same availability object with this item.
     */
    open fun clone(): ExtraItemDTO {
        val c = ExtraItemDTO()
        c.id = this.id
        c.name = this.name
        c.isDefault = this.isDefault
        c.price = this.price
        c.availability = this.availability
        return c
    }
}
