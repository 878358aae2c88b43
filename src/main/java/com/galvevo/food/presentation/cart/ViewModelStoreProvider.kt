/*
 * Returns the ViewModelStore of the store owner, resolving the Lazy on the first invoke if it is
 * still pending.
 */
package com.galvevo.food.presentation.cart

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class ViewModelStoreProvider(private val lazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return lazy.value.viewModelStore
    }
}
