/*
 * Returns the activity's view-model store, read on each invocation rather than at construction.
 */
package com.galvevo.food.presentation.map

class ViewModelStoreLambda(private val activity: androidx.activity.ComponentActivity) : Function0<androidx.lifecycle.ViewModelStore> {
    override fun invoke(): androidx.lifecycle.ViewModelStore {
        return activity.viewModelStore
    }
}
