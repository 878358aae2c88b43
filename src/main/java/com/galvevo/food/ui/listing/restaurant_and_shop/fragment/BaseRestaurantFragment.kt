package com.galvevo.food.ui.listing.restaurant_and_shop.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Base of the restaurant and shop listing fragments that build their own view in onCreateView.
 * Their view models (by viewModels()) come from the graph's view-model map, through the
 * activity's Hilt factory, and live as long as the fragment.
 */
abstract class BaseRestaurantFragment : Fragment() {

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
}
