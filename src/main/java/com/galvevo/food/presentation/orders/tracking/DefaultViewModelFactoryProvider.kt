/*
 * Returns the activity's default ViewModel factory, read from the activity each time it is invoked
 * rather than when this object is built.
 */
package com.galvevo.food.presentation.orders.tracking

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
