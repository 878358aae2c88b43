/*
 * Holds one restaurant cart as read from JSON: its restaurant, customer, line items, totals,
 * promotion, fees, timestamps and checkout state. Every property has a default, so a payload that
 * leaves out a key still builds an object, with null, an empty list, a default CartTotalsDTO or 0L
 * in its place.
 */
package com.galvevo.domain.model.restaurant_cart

import com.galvevo.domain.model.restaurant.RestaurantDTO
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class RestaurantCartDTO(
    @SerializedName("uuid")
    val uuid: String? = null,
    @SerializedName("restaurant")
    val restaurant: RestaurantDTO? = null,
    @SerializedName("customer")
    val customer: CustomerDTO? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("items")
    val items: List<CartItemDTO> = emptyList(),
    @SerializedName("totals")
    val totals: CartTotalsDTO = CartTotalsDTO(),
    @SerializedName("promotion")
    val promotion: PromotionDTO? = null,
    @SerializedName("menu_id")
    val menuId: Int? = null,
    @SerializedName("order_notes")
    val orderNotes: String? = null,
    val status: String? = null,
    @SerializedName("cart_type")
    val cartType: String? = null,
    @SerializedName("created_at_ts")
    val createdAtTs: Long = 0L,
    @SerializedName("updated_at_ts")
    val updatedAtTs: Long = 0L,
    @SerializedName("checked_out_at_ts")
    val checkedOutAtTs: Long = 0L,
    @SerializedName("cart_ttl_seconds")
    val cartTtlSeconds: Long = 0L,
    @SerializedName("additional_fees")
    val additionalFees: List<AdditionalFeeDTO> = emptyList(),
    @SerializedName("collect_time_mins")
    val collectTime: Int? = null,
    @SerializedName("deliver_time_mins")
    val deliverTime: Int? = null,
    @SerializedName("min_spend")
    val minSpend: MinSpendDTO? = null,
    @SerializedName("can_check_out")
    val canCheckOut: Boolean? = null,
    @SerializedName("check_out_error")
    val checkOutError: String? = null,
    @SerializedName("metadata")
    val metadata: Metadata? = null,
    @SerializedName("vertical")
    val vertical: String? = null
)
