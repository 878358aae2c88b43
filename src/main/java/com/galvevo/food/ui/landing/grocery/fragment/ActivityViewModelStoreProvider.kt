package com.galvevo.food.ui.landing.grocery.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the hosting activity's [ViewModelStore] for activity-scoped view models.
 */
class ActivityViewModelStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // requireActivity throws when the fragment is detached, so invoke only while it is
        // attached.
        return fragment.requireActivity().viewModelStore
    }
}
