/*
 * Bundles the restaurant, menu id, customer and cart lines into one quote request body, with
 * menuId written as menu_id.
 */
package com.galvevo.food.core.datamodel.dto.cart.restaurant

import com.google.gson.annotations.SerializedName
import com.galvevo.food.core.datamodel.dto.cart.CustomerDTO

class CartQuoteDTO(
    val restaurant: CartRestaurantDTO,
    @SerializedName("menu_id") val menuId: Int,
    val customer: CustomerDTO,
    val items: List<CartItemDTO>
)
