/*
 * Returns the activity's default view-model factory. It is read each time this is invoked, not
 * when the object is constructed.
 */
package com.galvevo.food.presentation.map

class ViewModelFactoryLambda(private val activity: androidx.activity.ComponentActivity) : Function0<androidx.lifecycle.ViewModelProvider.Factory> {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
