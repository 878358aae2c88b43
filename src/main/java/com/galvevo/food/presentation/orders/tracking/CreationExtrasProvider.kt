/*
 * Supplies ViewModel creation extras. It returns the wrapped function's result when a function was
 * given, otherwise the activity's default extras, read at call time.
 */
package com.galvevo.food.presentation.orders.tracking

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val function: Function0<CreationExtras>?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return function?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
