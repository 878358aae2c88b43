/*
 * The factory is looked up only when invoked, so invoke it only while the fragment is attached to
 * an activity.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Resolves to the host activity's default [ViewModelProvider.Factory].
 */
class ActivityViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
