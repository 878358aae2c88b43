/*
 * Looks up a restaurant DTO by id on an IO coroutine, trying the restaurant landing repository
 * first and the shop landing repository second. While nothing is found and a session address
 * exists, it waits up to 15 seconds for each repository to signal readiness, then looks again. The
 * exposure repository's record is the fallback, and the chosen value goes to the callback on the
 * Main dispatcher.
 */
package app.landing3

import app.di6.AppServices
import app.di8.ServiceLocator
import com.galvevo.food.MrDApp
import com.galvevo.food.core.repositories.ExposureRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select

object LandingLoader {
    private val database = ServiceLocator.get(MrDApp.getInstance().getApplicationContext(), AppServices::class.java)
    /**
     * Set once when the object is first used, so every launch shares this provider.
     */
    private val resourceProvider = database.getFetchSessionAddress()

    fun launchResolve(scope: CoroutineScope, id: Int, onResult: (RestaurantDTO?) -> Unit): kotlinx.coroutines.Job =
        scope.launch(Dispatchers.IO) {
            var resolved: RestaurantDTO? = null
            // Primary resolution attempts
            resolved = RestaurantLandingRepository.instance.getRestaurant(id) ?: ShopsLandingListRepository.instance.getShop(id)
            val providerAddrA = resourceProvider.fetchSessionAddress()
            // Waits only if the lookup failed, an address exists and readiness is false or null.
            if (resolved == null && providerAddrA != null && RestaurantLandingRepository.instance.getResourcesReady().getValue() != true) {
                // Wait for restaurant resources to become ready, at most 15 seconds
                val waitJob = async { RestaurantLandingRepository.instance.getResourcesReadyUpdateStream().first() }
                select<Unit> {
                    waitJob.onAwait {}
                    onTimeout(15000L) {}
                }
            }
            resolved = RestaurantLandingRepository.instance.getRestaurant(id) ?: ShopsLandingListRepository.instance.getShop(id)
            val providerAddrB = resourceProvider.fetchSessionAddress()
            if (resolved == null && providerAddrB != null && ShopsLandingListRepository.instance.getResourcesReady().getValue() != true) {
                // Wait for shop resources to become ready, at most 15 seconds
                val waitJob = async { ShopsLandingListRepository.instance.getResourcesReadyUpdateStream().first() }
                select<Unit> {
                    waitJob.onAwait {}
                    onTimeout(15000L) {}
                }
            }
            // Final lookup after both waits, which can add up to about 30 seconds.
            resolved = RestaurantLandingRepository.instance.getRestaurant(id) ?: ShopsLandingListRepository.instance.getShop(id)
            // Fallback exposure view
            val fallback = ExposureRepository.instance.getRestaurant(id)
            // Hands the result to the Main dispatcher through a new child of the caller's scope.
            if (resolved != null) {
                scope.launch(Dispatchers.Main) { onResult(resolved) }
            } else {
                scope.launch(Dispatchers.Main) { onResult(fallback) }
            }
        }
}
