/*
 * Posts true to the shared repository's cartUpdating straight away, then defers the work through
 * the handle's submit.
 */
package app.extensions

import app.ui2.DebounceHandle
import com.galvevo.food.core.repositories.RestaurantCartRepository

internal fun DebounceHandle.runWithCartUpdating(process: () -> Unit) {
    val repository = RestaurantCartRepository.getInstance()
    repository.cartUpdating.postValue(true)
    submit { process() }
}
