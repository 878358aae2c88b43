/*
 * Handles responses to cart update requests, several of which can be in flight at once. Each
 * callback holds the timestamp its request was sent with and the local cart it sent. Loaders and
 * cart state change only while the repository's lastUpdateTimestamp still equals that timestamp,
 * so an older response cannot overwrite a newer edit. A confirmed cart becomes the new checkpoint,
 * and a failed latest request rolls the temp cart and live response back to the checkpoint.
 */
package com.galvevo.food.core.repositories

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LorroNoUpdateCallback(
    private val onComplete: (cartDto: LorroNoResponseDTO?, errorDto: ErrorResponseDTO?) -> Unit,
    private val repository: LorroNoRepository,
    private val updateTimestamp: Long,
    private val cart: LorroNoResponseDTO
): Callback<LorroNoResponseDTO> {
    /**
     * Resets the loaders and rolls the temp cart back to the last confirmed cart state.
     */
    private fun resetLoadersAndRollBack() {
        repository.cartLoading.postValue(false)
        // This uses setValue rather than postValue, so this flag changes at once on the calling
        // thread while the others are posted.
        repository.cartUpdatingAfterDebounce.value = false
        repository.showCartButtonLoader.postValue(false)
        repository.isUpdating = false
        repository.isCartUpdating.postValue(false)
        // The temp cart is restored from the checkpoint first and then published as the live
        // response, so both end at the last confirmed state.
        repository.updateTempCart(repository.cartResponseCheckpoint?.copy())
        repository.updateCartResponse(repository.tempCart)
    }

    /**
     * Network failure resets loaders and rolls back only for the latest request, like
     * the HTTP error path.
     */
    override fun onFailure(call: Call<LorroNoResponseDTO?>, t: Throwable) {
        // A stale failure skips the rollback but, unlike a stale HTTP error, still reaches
        // onComplete.
        if (repository.lastUpdateTimestamp == updateTimestamp) {
            resetLoadersAndRollBack()
        }

        val errorDto = ErrorResponseDTO("Error updating cart",
            "We can't update your cart right now. " +
                    "Please try again.",
            t
        )

        FirebaseCrashlytics.getInstance().recordException(Throwable(errorDto.toString()))

        onComplete.invoke(null, errorDto)
    }

    override fun onResponse(
        call: Call<LorroNoResponseDTO?>, response: Response<LorroNoResponseDTO?>
    ) {
        // A failed response from a request that is no longer the latest matches neither branch, so
        // nothing is logged and onComplete is not called.
        if (response.isSuccessful && response.body() != null) {
            // onComplete runs for every successful response, even a stale one, before the
            // timestamp check.
            onComplete.invoke(response.body(), null)
            if (repository.lastUpdateTimestamp == updateTimestamp) {
                // only the latest call resets the loaders and updates the local state
                repository.cartLoading.postValue(false)
                repository.cartUpdatingAfterDebounce.value = false
                repository.isUpdating = false
                repository.isCartUpdating.postValue(false)
                repository.showCartButtonLoader.postValue(false)
                val remoteCart = response.body()
                val localItems = cart.items
                val remoteItems = remoteCart?.items
                // report when the remote items differ from the local items
                if (localItems == null || remoteItems == null || localItems.size != remoteItems.size
                    || !localItems.map { it.catalogueKey }.sortedBy {it}.toTypedArray()
                            .contentEquals(remoteItems.map { it.catalogueKey }
                                .sortedBy {it}.toTypedArray())) {

                    val errorDto = ErrorResponseDTO(
                        response,"Grocery Cart Remote Update is inconsistent with local cart state"
                    )
                    FirebaseCrashlytics.getInstance().recordException(Throwable(errorDto.toString()))
                }

                repository.cartResponseCheckpoint = remoteCart?.copy()
                repository.updateCartResponse(remoteCart)
            }
        } else if (repository.lastUpdateTimestamp == updateTimestamp) {
            // only the latest call resets the loaders and updates the local state
            resetLoadersAndRollBack()

            val errorDto = ErrorResponseDTO(response, "Error updating cart")

            FirebaseCrashlytics.getInstance().recordException(Throwable(errorDto.toString()))

            onComplete.invoke(null, errorDto)
        }
    }
}
