/*
 * Renders every state from the view model's result flow, suspending until that flow completes.
 */
package com.galvevo.food.presentation.cart

import kotlinx.coroutines.flow.collectLatest

internal suspend fun RestaurantCartFragment.CartStateCollector() {
  
  val vm = getViewModelOf()
  
  vm.getResultFlow()
    .collectLatest { state ->
      
      CartStateRenderer(state)
      
    }
}
