/*
 * Supplies view-model creation extras, using the optional producer when one is given and returns
 * non-null, and the activity's default extras otherwise.
 */
package com.galvevo.food.presentation.orders.review

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Retrieves the default creation extras of the given activity.
 */
class CreationExtrasProvider(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val activity: ComponentActivity,
) :
    Function0<CreationExtras> {
    override operator fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
