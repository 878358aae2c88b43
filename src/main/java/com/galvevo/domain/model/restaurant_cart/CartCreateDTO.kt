/*
 * Request body for creating a cart that links restaurant, menu and customer; SerializedName maps
 * fields to snake_case JSON keys.
 */
package com.galvevo.domain.model.restaurant_cart

import com.galvevo.domain.model.restaurant.RestaurantDTO
import com.google.gson.annotations.SerializedName

data class CartCreateDTO(
    val restaurant: RestaurantDTO,
    @field:SerializedName("menu_id")
    val menuId: Int,
    val customer: CustomerDTO,
    @field:SerializedName("collect_time_mins")
    val collectTime: Int = 0,
    @field:SerializedName("deliver_time_mins")
    val deliverTime: Int = 0,
    @field:SerializedName("cart_ttl_seconds")
    val cartTtlSeconds: Long? = 0
)
