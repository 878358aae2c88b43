/*
 * Request body naming the restaurant, menu and customer for a new cart, which Gson writes under
 * snake_case keys.
 */
package com.galvevo.food.core.datamodel.dto.cart.restaurant

import com.galvevo.food.core.datamodel.dto.cart.CustomerDTO
import com.google.gson.annotations.SerializedName

class CartCreateDTO(
    val restaurant: CartRestaurantDTO,
    @field:SerializedName("menu_id")
    val menuId: Int,
    val customer: CustomerDTO,
    @field:SerializedName("collect_time_mins")
    var collectTime: Int = 0,
    @field:SerializedName("deliver_time_mins")
    var deliverTime: Int = 0,
    @field:SerializedName("cart_ttl_seconds")
    var cartTtlSeconds: Int? = 0
)
