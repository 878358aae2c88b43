package com.galvevo.food.core.datamodel.dto.cart.restaurant

import com.galvevo.food.core.datamodel.dto.cart.CustomerDTO
import com.google.gson.annotations.SerializedName as c

/**
 * Both times default to 0; cartTtlSeconds also starts at 0 but, unlike them, accepts null.
 */
class CartCreateDTO(
    val restaurant: CartRestaurantDTO,
    @field:c("menu_id")
    val menuId: Int,
    val customer: CustomerDTO,
    @field:c("collect_time_mins")
    var collectTime: Int = 0,
    @field:c("deliver_time_mins")
    var deliverTime: Int = 0,
    @field:c("cart_ttl_seconds")
    var cartTtlSeconds: Int? = 0
)
