package com.galvevo.domain.model.restaurant_cart

import com.galvevo.domain.model.restaurant.RestaurantDTO
import com.google.gson.annotations.SerializedName as c
import kotlinx.serialization.Serializable

@Serializable
data class RestaurantCartDTO(
    @c("uuid")
    val uuid: String? = null,
    @c("restaurant")
    val restaurant: RestaurantDTO? = null,
    @c("customer")
    val customer: CustomerDTO? = null,
    @c("type")
    val type: String? = null,
    @c("items")
    val items: List<CartItemDTO> = emptyList(),
    @c("totals")
    val totals: CartTotalsDTO = CartTotalsDTO(),
    @c("promotion")
    val promotion: PromotionDTO? = null,
    @c("menu_id")
    val menuId: Int? = null,
    @c("order_notes")
    val orderNotes: String? = null,
    val status: String? = null,
    @c("cart_type")
    val cartType: String? = null,
    @c("created_at_ts")
    val createdAtTs: Long = 0L,
    @c("updated_at_ts")
    val updatedAtTs: Long = 0L,
    @c("checked_out_at_ts")
    val checkedOutAtTs: Long = 0L,
    @c("cart_ttl_seconds")
    val cartTtlSeconds: Long = 0L,
    @c("additional_fees")
    val additionalFees: List<AdditionalFeeDTO> = emptyList(),
    @c("collect_time_mins")
    val collectTime: Int? = null,
    @c("deliver_time_mins")
    val deliverTime: Int? = null,
    @c("min_spend")
    val minSpend: MinSpendDTO? = null,
    @c("can_check_out")
    val canCheckOut: Boolean? = null,
    @c("check_out_error")
    val checkOutError: String? = null,
    @c("metadata")
    val metadata: Metadata? = null,
    @c("vertical")
    val vertical: String? = null
)
