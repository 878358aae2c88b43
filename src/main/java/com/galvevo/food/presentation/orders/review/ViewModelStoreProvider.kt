/*
 * Gives access to the activity's view-model store as a no-argument function, so the store is read
 * on each call.
 */
package com.galvevo.food.presentation.orders.review

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Retrieves the [ViewModelStore] of the given activity
 */
class ViewModelStoreProvider(
    private val activity: ComponentActivity,
) :
    Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore = activity.viewModelStore
}
