/*
 * Returns the hosting activity's default view model factory whenever invoked.
 */
package com.galvevo.food.ui.landing.grocery.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider2(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Looked up freshly per call, so it throws via requireActivity if the fragment is
        // unattached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
