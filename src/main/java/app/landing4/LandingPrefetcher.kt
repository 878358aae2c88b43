/*
 * Loads landing data in the background and passes the item at an index to a callback: a
 * restaurant, or a shop when there is no restaurant. It first waits up to 3 seconds for a session
 * address from a store that the service locator supplies. Without an address it reports what the
 * repositories already hold. With one, it starts the restaurant fetch and then the shop fetch,
 * waiting for each repository's ready stream, all within 12 seconds. Callbacks run on
 * Dispatchers.Main through the caller's scope.
 */
package app.landing4

import address.domain.FetchSessionAddress
import app.di6.AppServices
import app.di8.ServiceLocator
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

object LandingPrefetcher {
    /**
     * Resolved once, when the object is first used, so MrDApp.instance must already be set by
     * then.
     */
    private val database: AppServices =
        ServiceLocator.get(MrDApp.instance.applicationContext, AppServices::class.java)

    private val cacheStore: FetchSessionAddress = database.getFetchSessionAddress()

    fun prefetchLanding(
        scope: CoroutineScope,
        index: Int,
        onResult: (RestaurantDTO?) -> Unit
    ): Job {
        return scope.launch(Dispatchers.IO) {
            var address: AddressDTO? = cacheStore.fetchSessionAddress()
            // Poll for the session address until it is available or the timeout expires.
            withTimeoutOrNull(3000L) {
                // Polling every 100 ms gives about 30 checks before the 3000 ms limit ends the
                // loop and address may still be null.
                while (address == null) {
                    delay(100)
                    address = cacheStore.fetchSessionAddress()
                }
            }

            // With no address, nothing is fetched, and the callback gets only data the
            // repositories already cached.
            if (address == null) {
                scope.launch(Dispatchers.Main) {
                    onResult(
                        RestaurantLandingRepository.instance.getRestaurant(index)
                            ?: ShopsLandingListRepository.instance.getShop(index)
                    )
                }
                return@launch
            }

            withTimeoutOrNull(12000L) {
                // first() suspends only when the fetch call returned true. The shop fetch begins
                // after that wait ends, and the 12-second timeout cancels whatever step is still
                // running.
                val first = RestaurantLandingRepository.instance
                    .fetchRestaurantData(address!!, true) { _, _ -> }
                    .takeIf { it }
                    ?.let { RestaurantLandingRepository.instance.getResourcesReadyUpdateStream() }
                    ?.first()

                val second = ShopsLandingListRepository.instance
                    .fetchShopData(address!!, true) { _, _ -> }
                    .takeIf { it }
                    ?.let { ShopsLandingListRepository.instance.getResourcesReadyUpdateStream() }
                    ?.first()
            }

            // Runs after success or timeout alike, so onResult receives null when neither
            // repository has an item at index.
            scope.launch(Dispatchers.Main) {
                onResult(
                    RestaurantLandingRepository.instance.getRestaurant(index)
                        ?: ShopsLandingListRepository.instance.getShop(index)
                )
            }
        }
    }
}
