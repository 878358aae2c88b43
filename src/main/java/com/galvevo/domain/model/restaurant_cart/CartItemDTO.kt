/*
 * Models one restaurant cart line that Gson and kotlinx serialization can both map to and from
 * JSON, and every quantity change returns a new copy so the original item stays unchanged.
 */
package com.galvevo.domain.model.restaurant_cart

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

@Serializable
data class CartItemDTO(
    @field:SerializedName("section_id") val sectionId: Int = 0,
    @field:SerializedName("item_id") val itemId: Int = 0,
    @field:SerializedName("variant_id") val variantId: Int = 0,
    @field:SerializedName("offer_id") var offerId: Int = 0,
    @field:SerializedName("quantity") val quantity: Int = 0,
    @field:SerializedName("item_name") @field:Expose(serialize = false) val itemName: String? = null,
    @field:SerializedName("variant_name") @field:Expose(serialize = false) val variantName: String? = null,
    @field:SerializedName("item_price") @field:Expose(serialize = false) val itemPrice: Float = 0f,
    @field:SerializedName("price") @field:Expose(serialize = false) val price: Float = 0f,
    @field:SerializedName("collect_only") @field:Expose(serialize = false) val collectOnly: Boolean = false,
    @field:SerializedName("old_price") @field:Expose(serialize = false) val oldPrice: Float = 0f,
    @field:SerializedName("menu_deal_action") @field:Expose(serialize = false) val menuDealAction: String? = null,
    val addons: List<AddonDTO>? = null,
    val options: List<OptionDTO>? = null,
    val extras: List<OptionDTO>? = null
) {
    /**
     * Adds with no upper bound or clamping.
     */
    fun withQuantityIncrement(increment: Int): CartItemDTO =
        copy(quantity = quantity + increment)

    /**
     * Clamps at zero, so quantity 1 decremented by 3 gives 0, not -2.
     */
    fun withQuantityDecrement(increment: Int): CartItemDTO =
        copy(quantity = (quantity - increment).coerceAtLeast(0))

    /**
     * Sets the value as given, with no clamping.
     */
    fun withQuantity(quantity: Int): CartItemDTO =
        copy(quantity = quantity)

    /**
     * Needs an exact, case-sensitive match, so a null action gives false.
     */
    val isBuyOneGetOneFree: Boolean
        get() = menuDealAction == "buy_1_get_1_free"
}
