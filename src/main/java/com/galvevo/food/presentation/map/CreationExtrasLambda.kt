/*
 * Lazily supplies view-model creation extras by calling the optional producer. It falls back to
 * the activity's defaults when the producer is absent or returns null.
 */
package com.galvevo.food.presentation.map

class CreationExtrasLambda(private val function: Function0<androidx.lifecycle.viewmodel.CreationExtras>?,
                           private val activity: androidx.activity.ComponentActivity) : Function0<androidx.lifecycle.viewmodel.CreationExtras> {
    override fun invoke(): androidx.lifecycle.viewmodel.CreationExtras {
        val result: androidx.lifecycle.viewmodel.CreationExtras? = function?.invoke()
        return result ?: activity.defaultViewModelCreationExtras
    }
}
