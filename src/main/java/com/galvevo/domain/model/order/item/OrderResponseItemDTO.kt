/*
 * Holds one order line item with quantity, modifiers, current and previous price and an optional
 * variant, readable by Gson, kotlinx.serialization and java.io.
 */
package com.galvevo.domain.model.order.item

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Snake_case keys apply only under Gson; kotlinx.serialization ignores SerializedName and uses the
 * property names.
 */
@Serializable
data class OrderResponseItemDTO (
    @JvmField
    val description: String? = null,

    @JvmField
    val quantity: Int = 0,
    @JvmField
    val modifiers: List<ModifierDTO>? = null,

    @JvmField
    val price: Float = 0.0f,

    @field:SerializedName("old_price")
    @JvmField
    val oldPrice: Float = 0.0f,

    @field:SerializedName("menu_deal_action")
    val menuDealAction: String? = null,

    @field:SerializedName("variant_id")
    var variantId: Int? = null,
    @field:SerializedName("variant_name")
    var variantName: String? = null
) : java.io.Serializable {
    /**
     * True only when oldPrice strictly exceeds price, e.g. 5.0 against 4.0; with both defaults at
     * 0.0 it is false.
     */
    fun onPromo() = oldPrice > price
}
