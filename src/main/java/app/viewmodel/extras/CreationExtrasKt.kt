/*
 * Stores a callback under Hilt's creation-callback key so a view model factory can receive it
 * through CreationExtras.
 */
package app.viewmodel.extras

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory

internal fun MutableCreationExtras.addCreationCallback(
    callback: (Any?) -> ViewModel
): CreationExtras = this.also {
    it[HiltViewModelFactory.CREATION_CALLBACK_KEY] = { factory: Any? -> callback(factory) }
}

/**
 * Copies the extras first, leaving the caller's instance unmodified.
 */
internal fun CreationExtras.copyWithCreationCallback(
    callback: (Any?) -> ViewModel
): CreationExtras =
    MutableCreationExtras(this).addCreationCallback(callback)
