/*
 * Looks up an exposure group by slug and resolves the restaurant or shop IDs that belong to it,
 * handing both back on the main thread. loadGroup waits briefly for a session address, then asks
 * the restaurant and shop landing repositories to load and waits for their ready signals. Only
 * after that does it read group IDs from those repositories, so this order is what lets the lookup
 * see loaded data.
 */
package app.landing3

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.exposure.ExposureBrandDTO
import com.galvevo.food.core.repositories.ExposureRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import app.di6.AppServices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import app.di8.ServiceLocator

object GroupExposureLoader {

    /**
     * Resolved once, on first access to the object, from the application context.
     */
    private val entryPoint: AppServices = ServiceLocator.get(MrDApp.getInstance().applicationContext, AppServices::class.java)
    private val groupApi = entryPoint.getFetchSessionAddress()

    /**
     * The callback receives null IDs when no group matched the slug.
     */
    fun loadGroup(scope: CoroutineScope, groupSlug: String, onResult: (List<Int>?, ExposureBrandDTO?) -> Unit): Job {
        return scope.launch(Dispatchers.IO) {
            var address: AddressDTO? = groupApi.fetchSessionAddress()

            // Give session time to initialize but don't block forever.
            withTimeoutOrNull(3000L) {
                // Polls every 100 ms. If 3 s pass first, address stays null and the landing
                // fetches below are skipped.
                while (address == null) {
                    delay(timeMillis = 100L)
                    address = groupApi.fetchSessionAddress()
                }
            }

            val group = ExposureRepository.instance.getExposureBrand(groupSlug)

            if (address != null) {
                withTimeoutOrNull(12000L) {
                    val hasRestaurants =
                        RestaurantLandingRepository.instance.fetchRestaurantData(
                            address = address!!,
                            loadDistinct = true,
                            onResult = { _, _ -> }
                        )
                    val hasShops =
                        ShopsLandingListRepository.instance.fetchShopData(
                            address = address!!,
                            loadDistinct = true,
                            onResult = { _, _ -> }
                        )

                    val readyFlows = buildList {
                        if (hasRestaurants) add(RestaurantLandingRepository.instance.getResourcesReadyUpdateStream())
                        if (hasShops) add(ShopsLandingListRepository.instance.getResourcesReadyUpdateStream())
                    }

                    // When neither fetch reported anything to wait for, the block ends at once.
                    if (readyFlows.isEmpty()) return@withTimeoutOrNull
                    // Waits for the first signal of each stream in turn, restaurants before shops,
                    // and collect with no action just drains them. If 12 s pass first, the lookup
                    // proceeds with whatever data is present.
                    flow {
                        readyFlows.forEach { readyFlow -> emitAll(readyFlow.take(1)) }
                    }.collect()
                }
            }

            // Restaurant IDs win when the list is non-empty: [4, 7] is returned as is, while an
            // empty list falls back to the shop IDs for the same group id.
            val ids = if (group != null) {
                val groupId = group.id
                RestaurantLandingRepository.instance.getRestaurantIDsForGroupID(
                    restaurantGroupId = groupId
                ).takeIf { it.isNotEmpty() } ?: ShopsLandingListRepository.instance.getShopIDsForGroupID(
                    shopGroupId = groupId
                )
            } else null

            // Notify the main thread
            scope.launch(Dispatchers.Main) {
                // This runs on the caller's scope rather than as a child of the returned Job, so
                // cancelling that Job at this point does not stop delivery, but cancelling scope
                // does.
                onResult(ids, group)
            }
        }
    }
}
