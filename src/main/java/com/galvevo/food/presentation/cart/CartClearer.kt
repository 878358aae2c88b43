/*
 * Logs a cart clear through the shared CrossSellAnalytics instance.
 */
package com.galvevo.food.presentation.cart

import app.analytics7.CrossSellAnalytics

internal suspend fun RestaurantCartFragment.CartClearer() {
  
  val analytics = CrossSellAnalytics
    .instance
  
  analytics.clearCart()
  
}
