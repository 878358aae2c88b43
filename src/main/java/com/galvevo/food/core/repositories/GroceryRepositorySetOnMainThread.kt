/*
 * Suspends until the value has been assigned on the main dispatcher, since LiveData's value setter
 * must run on the main thread.
 */
package com.galvevo.food.core.repositories

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MutableLiveData<Any?>.setOnMainThread(value: Any?) {
    val holder = this
    withContext(Dispatchers.Main) {
        holder.value = value
    }
}
