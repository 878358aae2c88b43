/*
 * Lets fragment code use activity-scoped view models. Invoke it only while the fragment is
 * attached, or requireActivity throws.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Resolves to the host activity's [ViewModelStore].
 */
class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
