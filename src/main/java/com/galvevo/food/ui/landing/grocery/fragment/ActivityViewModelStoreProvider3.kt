package com.galvevo.food.ui.landing.grocery.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the hosting activity's [ViewModelStore] for activity-scoped view models.
 */
class ActivityViewModelStoreProvider3(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Call only while attached. A detached fragment makes requireActivity throw.
        return fragment.requireActivity().viewModelStore
    }
}
