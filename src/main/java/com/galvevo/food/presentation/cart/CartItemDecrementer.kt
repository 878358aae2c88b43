/*
 * Reports a decrease of a cart item to CrossSellAnalytics, passing only the item id from the DTO.
 */
package com.galvevo.food.presentation.cart

import app.analytics7.CrossSellAnalytics
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartItemDTO

internal suspend fun RestaurantCartFragment.CartItemDecrementer(
  item: CartItemDTO
) {
  
  val analytics = CrossSellAnalytics
    .instance
  
  analytics.reduceItemInCart(
    itemId = item.itemId
  )
  
}
