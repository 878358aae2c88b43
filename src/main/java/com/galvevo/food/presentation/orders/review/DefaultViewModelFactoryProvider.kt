/*
 * Wraps an activity so that its default view-model factory can be passed wherever a no-argument
 * function returning a factory is expected.
 */
package com.galvevo.food.presentation.orders.review

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Retrieves the default [ViewModelProvider.Factory] of the given activity.
 */
class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity,
) :
    Function0<ViewModelProvider.Factory> {
    override operator fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
