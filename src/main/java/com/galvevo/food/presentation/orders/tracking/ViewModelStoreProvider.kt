/*
 * Returns the activity's ViewModelStore, read from the activity each time it is invoked.
 */
package com.galvevo.food.presentation.orders.tracking

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
