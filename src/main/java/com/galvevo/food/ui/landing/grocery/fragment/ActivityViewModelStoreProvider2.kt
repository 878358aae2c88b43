package com.galvevo.food.ui.landing.grocery.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the hosting activity's [ViewModelStore] for activity-scoped view models.
 */
class ActivityViewModelStoreProvider2(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // This throws unless the fragment is attached, because requireActivity needs a host
        // activity.
        return fragment.requireActivity().viewModelStore
    }
}
