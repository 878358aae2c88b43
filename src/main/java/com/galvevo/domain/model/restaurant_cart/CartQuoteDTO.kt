/*
 * Groups a restaurant, customer and cart items for a quote; the JSON key menu_id maps to menuId,
 * and no field has a default.
 */
package com.galvevo.domain.model.restaurant_cart

import com.galvevo.domain.model.restaurant.RestaurantDTO
import com.google.gson.annotations.SerializedName

data class CartQuoteDTO(
    val restaurant: RestaurantDTO,
    @SerializedName("menu_id")
    val menuId: Int,
    val customer: CustomerDTO,
    val items: List<CartItemDTO>
)
