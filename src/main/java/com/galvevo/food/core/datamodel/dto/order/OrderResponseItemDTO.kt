/*
 * Describes one ordered line with its description, quantity, current and old price, and an
 * optional tree of modifiers. Nested ModifierDTO values can hold further modifiers to any depth.
 */
package com.galvevo.food.core.datamodel.dto.order

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Objects

class OrderResponseItemDTO : Serializable {

    @JvmField
    var description: String? = null

    @JvmField
    var quantity = 0

    @JvmField
    var price = 0f

    /**
     * Read from the JSON key "old_price", while the Kotlin property is named oldPrice.
     */
    @SerializedName("old_price")
    @JvmField
    var oldPrice = 0f

    @JvmField
    var modifiers: ArrayList<ModifierDTO>? = null

    @SerializedName("menu_deal_action")
    var menuDealAction: String? = null

    /**
     * Two items are equal when description, quantity, price and oldPrice all match, so items that
     * differ only in modifiers or menuDealAction count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderResponseItemDTO) return false
        return description == other.description && quantity == other.quantity && price == other.price && oldPrice == other.oldPrice
    }

    override fun hashCode(): Int {
        return Objects.hash(description, quantity, quantity, price, oldPrice)
    }

    /**
     * Each modifier has its own description and price, and may hold child modifiers of the same
     * type.
     */
    class ModifierDTO : Serializable {
        @JvmField
        var description: String? = null
        @JvmField
        var price = 0f
        @JvmField
        var modifiers: ArrayList<ModifierDTO>? = null
    }
}
