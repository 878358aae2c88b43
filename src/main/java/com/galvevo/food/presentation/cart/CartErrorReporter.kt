/*
 * Passes a cart API error response, unchanged, to the shared CrossSellAnalytics instance for
 * logging.
 */
package com.galvevo.food.presentation.cart

import app.analytics7.CrossSellAnalytics
import com.galvevo.domain.model.ErrorResponseDTO

internal suspend fun RestaurantCartFragment.CartErrorReporter(
  error: ErrorResponseDTO
) {
  
  val analytics = CrossSellAnalytics
    .instance
  
  analytics.logCartApiError(error)
}
