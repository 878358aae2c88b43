package com.galvevo.domain.model.restaurant_cart

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as JsonKey
import com.google.gson.annotations.Expose as SkipSerialization

@Serializable
data class CartItemDTO(
    @field:JsonKey("section_id") val sectionId: Int = 0,
    @field:JsonKey("item_id") val itemId: Int = 0,
    @field:JsonKey("variant_id") val variantId: Int = 0,
    @field:JsonKey("offer_id") var offerId: Int = 0,
    @field:JsonKey("quantity") val quantity: Int = 0,
    @field:JsonKey("item_name") @field:SkipSerialization(serialize = false) val itemName: String? = null,
    @field:JsonKey("variant_name") @field:SkipSerialization(serialize = false) val variantName: String? = null,
    @field:JsonKey("item_price") @field:SkipSerialization(serialize = false) val itemPrice: Float = 0f,
    @field:JsonKey("price") @field:SkipSerialization(serialize = false) val price: Float = 0f,
    @field:JsonKey("collect_only") @field:SkipSerialization(serialize = false) val collectOnly: Boolean = false,
    @field:JsonKey("old_price") @field:SkipSerialization(serialize = false) val oldPrice: Float = 0f,
    @field:JsonKey("menu_deal_action") @field:SkipSerialization(serialize = false) val menuDealAction: String? = null,
    val addons: List<AddonDTO>? = null,
    val options: List<OptionDTO>? = null,
    val extras: List<OptionDTO>? = null
) {
    fun withQuantityIncrement(increment: Int): CartItemDTO =
        copy(quantity = quantity + increment)

    /**
     * Clamps at zero rather than going negative, so with quantity 1 a decrement of 2 gives 0, not
     * -1.
     */
    fun withQuantityDecrement(increment: Int): CartItemDTO =
        copy(quantity = (quantity - increment).coerceAtLeast(0))

    /**
     * Sets the value as given, without the zero clamp that decrement applies.
     */
    fun withQuantity(quantity: Int): CartItemDTO =
        copy(quantity = quantity)

    /**
     * True only for this exact string; a null or any other value means no buy-one-get-one deal.
     */
    val isBuyOneGetOneFree: Boolean
        get() = menuDealAction == "buy_1_get_1_free"
}
