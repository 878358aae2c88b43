/*
 * Shows a cart-level message through FragmentHelpers.safeNavigate, with no action, item id, tag or
 * callback, using the cart source that getCartSource2 derives from the context.
 */
package com.galvevo.food.presentation.cart

import android.content.Context
import app.ui2.FragmentHelpers

internal suspend fun RestaurantCartFragment.CartMessageShower(
  context: Context,
  messageResId: Int
) {
  
  val vm = getViewModelOf()
  
  val source = vm.getCartSource2(context)
  
  FragmentHelpers.safeNavigate(
    fragment = this,
    action = null,
    msg = messageResId,
    source = source,
    itemId = null,
    showMsg = true,
    tag = null,
    callback = null
  )
  
}
