/*
 * Adapts any owner-producing lambda into this function type, calling it afresh on every invoke.
 */
package com.galvevo.food.presentation.cart

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(private val provider: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return provider()
    }
}
