package com.galvevo.food.ui.landing.restaurant.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Uses the given extras if present, otherwise the host activity's default creation extras.
 */
class FragmentCreationExtrasProvider(private val creationExtras: (() -> CreationExtras)?, private val fragment: Fragment) : () -> CreationExtras {
    /**
     * Supplied extras win; activity defaults are read only when none were given, and
     * requireActivity throws if detached.
     */
    override fun invoke() = creationExtras?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
