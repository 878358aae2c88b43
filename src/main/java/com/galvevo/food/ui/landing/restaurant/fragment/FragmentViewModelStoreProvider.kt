/*
 * Returns the host activity's ViewModelStore, so the view models are activity-scoped. It needs an
 * attached fragment.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class FragmentViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
