/*
 * Builds the same enriched request as the suspending fetcher, but launches the search in the
 * caller's scope on the IO dispatcher and streams each search state to a callback. The returned
 * Job lets the caller cancel the search, and cancelling the scope stops it too.
 */
package app.search.usecase

import app.fetch.FetchState
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.domain.model.search.item.SearchItemRequestDTO
import address.repository.AddressSessionRepository
import com.galvevo.domain.repository.search.SearchApiRepository
import userdata.UserDataRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchItemLauncher(
    private val searchApi: SearchApiRepository,
    private val userData: UserDataRepository,
    private val addressSession: AddressSessionRepository,
) {

    /**
     * Returns the launched Job; the callback never runs after that Job is cancelled.
     */
    fun launchSearchItem(
        scope: CoroutineScope,
        request: SearchItemRequestDTO,
        ignoreAddress: Boolean = false,
        callback: (FetchState) -> Unit
    ) = scope.launch(Dispatchers.IO) {
        // A missing user or an id of 0 gives a null userId.
        val userId = userData.getUser()?.id?.takeIf { it != 0 }

        val finalRequest = if (ignoreAddress) {
            request.copy(
                userId = userId,
                latitude = null,
                longitude = null
            )
        } else {
            // This is a snapshot of the current address, so a later address change does not affect
            // a running search; the cast throws unless the value is an AddressDTO.
            val address = addressSession.addressFlow()
                .value as AddressDTO
            request.copy(
                userId = userId,
                latitude = address.latitude,
                longitude = address.longitude
            )
        }

        // Results are handed to the callback on the main thread
        searchApi.searchItemsFlow(finalRequest).collectLatest { results ->
            withContext(Dispatchers.Main) {
                // collectLatest cancels a delivery still switching to Main when a newer state
                // arrives, so only the latest state is sure to reach the callback.
                callback(results)
            }
        }
    }
}
