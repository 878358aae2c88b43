/*
 * Adds the current user's id and, unless told to skip it, the session address coordinates to a
 * search request, then runs one suspending search and returns its FetchState. The caller's userId,
 * latitude and longitude are always replaced.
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

class SearchItemFetcher(
    private val searchApi: SearchApiRepository,
    private val userData: UserDataRepository,
    private val addressSession: AddressSessionRepository,
) {

    /**
     * Suspending item search.
     *
     * @param request   Base DTO from the caller (userId/lat/lng will be overridden)
     * @param ignoreAddress When true, lat/lng are nulled out
     */
    suspend fun searchItems(
        request: SearchItemRequestDTO,
        ignoreAddress: Boolean = false,
    ): FetchState {
        // A missing user or an id of 0 gives a null userId; id 42 stays 42.
        val userId = userData.getUser()?.id?.takeIf { it != 0 }
        val finalRequest = if (ignoreAddress) {
            request.copy(userId = userId, latitude = null, longitude = null)
        } else {
            // Reads the address flow's current value once, without waiting for it; the cast throws
            // unless that value is an AddressDTO.
            val address = addressSession.addressFlow().value as AddressDTO
            request.copy(userId = userId, latitude = address.latitude, longitude = address.longitude)
        }
        return searchApi.searchItems(finalRequest)
    }
}
