/*
 * Supplies ViewModel creation extras, from the caller's lambda when one is given, or else from the
 * host activity.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider(private val creationExtras: (() -> CreationExtras)?, private val fragment: Fragment) : () -> CreationExtras {
    /**
     * Falls back to the activity only when the lambda is null, and then throws if the fragment is
     * detached.
     */
    override fun invoke() = creationExtras?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
