/*
 * Shows a message for one cart item through FragmentHelpers.safeNavigate with showMsg set and no
 * action, tag or callback, using the view model's cart source.
 */
package com.galvevo.food.presentation.cart

import android.content.Context
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartItemDTO
import app.ui2.FragmentHelpers

internal suspend fun RestaurantCartFragment.CartItemMessageShower(
  context: Context,
  item: CartItemDTO,
  messageResId: Int
) {
  
  val vm = getViewModelOf()
  
  val source = vm.getCartSource2(context)
  
  // The helper takes the item id as text.
  val itemId = item.itemId.toString()
  
  FragmentHelpers.safeNavigate(
    fragment = this,
    action = null,
    msg = messageResId,
    source = source,
    itemId = itemId,
    showMsg = true,
    tag = null,
    callback = null
  )
  
}
