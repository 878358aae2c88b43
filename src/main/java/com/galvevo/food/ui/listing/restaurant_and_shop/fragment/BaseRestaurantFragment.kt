package com.galvevo.food.ui.listing.restaurant_and_shop.fragment

import androidx.fragment.app.Fragment

/**
 * Base of the restaurant and shop listing fragments that build their own view in onCreateView.
 */
abstract class BaseRestaurantFragment : Fragment()
