/*
 * Backs a banner landing screen by choosing a banner by UUID from either landing repository and
 * using its store ids to decide which restaurant and shop rows go into one shared UI state flow.
 * It also reports landing opens and banner impressions to analytics. selectBanner has to run
 * before loadLanding and trackBannerImpression, because both read the banner it stores.
 * loadLanding fetches fresh data only when an address is known and some banner ids are missing
 * from the repositories. In that case two IO coroutines report into a shared counter that a
 * main-thread loop polls to toggle loading and then finish; otherwise the stored rows are
 * published at once.
 */
package restaurant.landing

import address.domain.GetSessionFlow
import analytics11.RetailStoreEvent
import analytics5.CartAnalyticsTracker
import app.analytics9.LandingSource
import app.deeplink.router.DeepLinkHandler
import app.promo.state.BannerPromoUIState
import app.promo.state.ErrorUIState
import app.tracking.OnlineSalesTracker
import app.model2.SearchCategory
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.repositories.DeepLinkSessionRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import java.util.concurrent.atomic.AtomicInteger

@StabilityInferred(parameters = 0)
class LandingViewModel2(
    streamSelectedAddressUseCase: GetSessionFlow,
    private val deepLinkRouter: DeepLinkHandler,
    private val onlineSalesTracker: OnlineSalesTracker,
    private val deepLinkSessionRepository: DeepLinkSessionRepository
) : ViewModel() {

    /**
     * Set only by selectBanner and null until then; while it is null, loadLanding takes its
     * immediate path and trackBannerImpression records nothing.
     */
    var banner: BannerDTO? = null
        private set
    private val eventDispatcher: CartAnalyticsTracker = CartAnalyticsTracker()
    private val addressUseCase = streamSelectedAddressUseCase

    private val restaurantRepository: RestaurantLandingRepository = RestaurantLandingRepository.instance
    private val shopsRepository: ShopsLandingListRepository = ShopsLandingListRepository.instance
    /**
     * loadLanding reads the current value of this LiveData, which is null until the session flow
     * has emitted while the LiveData has an active observer.
     */
    private val selectedAddress = streamSelectedAddressUseCase.sessionFlow().asLiveData()

    /**
     * Its key is sent with each landing-open impression in logLandingOpen.
     */
    var landingType = SearchCategory.RESTAURANT

    /**
     * On error the restaurant rows become empty and the error replaces the current one. With no
     * error the rows are read from the repository for these ids and the existing error state is
     * kept, so an earlier error is not cleared here.
     */
    private fun updateRestaurants(ids: List<Int>, error: ErrorResponseDTO?) {
        val restaurantData = if (error == null) restaurantRepository.getRestaurantsForIDs(ids) else emptyList()
        uiState.update { it.copy(
            errorUIState = error?.let { e -> ErrorUIState.RestaurantsError(e) }
                    ?: it.errorUIState,
            restaurantData = restaurantData
        ) }
    }

    /**
     * Shop counterpart of updateRestaurants, following the same rules for rows and error state.
     */
    private fun updateShops(ids: List<Int>, error: ErrorResponseDTO?) {
        val shopData = if (error == null) shopsRepository.getShopsForIDs(ids) else emptyList()
        uiState.update { it.copy(
            errorUIState = error?.let { e -> ErrorUIState.ShopsError(e) }
                    ?: it.errorUIState,
            shopData = shopData
        ) }
    }

    /**
     * The session is marked as a deep-link journey before the link is routed through the banner
     * entry point.
     */
    suspend fun openDeepLink(url: String) = run {
        deepLinkSessionRepository.markAsDeepLinkingJourney()
        deepLinkRouter.handleDeepLink(url, DeepLinkHandler.DeepLinkEntryPoint.BANNER)
    }

    fun logLandingOpen(bundle: Bundle, source: String?) = viewModelScope.launch {
        onlineSalesTracker.trackAppsFlyerImpression(bundle, landingType.key, source)
    }

    suspend fun trackEvent(event: RetailStoreEvent) = eventDispatcher.trackSuspendingEvent(event)

    /**
     * One mutable state written by both update helpers, the loading loop and setTitle, and exposed
     * read-only through uiStateFlow.
     */
    private val uiState = MutableStateFlow(BannerPromoUIState())
    val uiStateFlow = uiState.asStateFlow()

    // True once any restaurant or shop data is present and loading has finished.
    val uiStateLive = uiStateFlow.map {
        (it.restaurantData.isNotEmpty() || it.shopData.isNotEmpty()) && !it.isLoading
    }.asLiveData()

    fun setTitle(title: String?) {
        uiState.value = uiState.value.copy(
            title = title
        )
    }

    // Looks the banner up among restaurants first, then among shops.
    fun selectBanner(bannerUUID: String) {
        val found = restaurantRepository.getBanner(bannerUUID)
        banner = found ?: shopsRepository.getBanner(bannerUUID)
    }

    /**
     * onComplete receives true after both network fetches have reported, and false when rows were
     * published straight from the repositories without fetching.
     */
    fun loadLanding(onComplete: (Boolean) -> Unit, onLoading: () -> Unit) {
        val address = selectedAddress.value
        val ids = banner?.ids
        val availableRestaurantsAndStores =
            restaurantRepository.getRestaurantIds() + shopsRepository.getShopIds()

        // Example: banner ids [3, 7] against repository ids [3, 9] lack 7, so both fetches start.
        // Against [3, 7, 9] every id is present, and the else branch publishes the stored rows.
        if (address != null && ids != null && ids.isNotEmpty() && !availableRestaurantsAndStores.containsAll(
                ids
            )
        ) {
            // Counts finished fetches, and the poll loop below ends when it reaches 2. Each fetch
            // adds to it through its result callback, or through the fallback when the fetch call
            // returns false.
            val completed = AtomicInteger(0)
            var loadingStarted = false

            viewModelScope.launch(Dispatchers.Main) {
                launch(Dispatchers.IO) {
                    val fetched = restaurantRepository.fetchRestaurantData(
                        address,
                        true,
                        { loadingStarted = true },
                        { _, error ->
                            updateRestaurants(ids, error)
                            completed.incrementAndGet()
                        })
                    // A false result means the result callback will not count this fetch. The rows
                    // are therefore published from the repository with no error, and the fetch is
                    // counted as finished here.
                    if (!fetched) {
                        updateRestaurants(ids, null)
                        completed.incrementAndGet()
                    }
                }

                launch(Dispatchers.IO) {
                    val fetched = shopsRepository.fetchShopData(
                        address,
                        true,
                        { loadingStarted = true },
                        { _, error ->
                            updateShops(ids, error)
                            completed.incrementAndGet()
                        })
                    if (!fetched) {
                        updateShops(ids, null)
                        completed.incrementAndGet()
                    }
                }

                // Poll until both fetches have reported back.
                while (completed.get() < 2) {
                    // Enters loading when either fetch has signalled a start and isLoading is
                    // still false. It sets the error state to EmptyState and then notifies
                    // onLoading.
                    if (loadingStarted && !uiState.value.isLoading) {
                        launch(Dispatchers.IO) {
                            uiState.value = uiState.value.copy(
                                isLoading = true,
                                errorUIState = ErrorUIState.EmptyState
                            )
                            onLoading()
                        }
                    }
                    // Waits 100 ms between polls, suspending instead of blocking the main thread.
                    delay(100L)
                }

                // Reached only after both fetches have counted, so isLoading is cleared after
                // their rows have been published.
                launch(Dispatchers.IO) {
                    uiState.value = uiState.value.copy(isLoading = false)
                    onComplete.invoke(true)
                }
            }
        } else {
            // When the banner has no ids, an empty id list is used. In every case of this branch
            // no fetch runs, which the false flag passes on to the caller.
            updateRestaurants(ids ?: emptyList(), null)
            updateShops(ids ?: emptyList(), null)
            onComplete.invoke(false)
        }
    }

    fun onEvent(event: LandingSource) {
        eventDispatcher.sendBrazeEvent(event)
    }

    /**
     * For large and deluxe banners, sends the store event and the landing-source event in parallel
     * and returns the event's source at once, without waiting for tracking to finish. Any other
     * banner type, or no banner, falls through to the final return.
     */
    fun trackBannerImpression(storeId: Int): String? {
        if (banner?.type == BannerDTO.LayoutType.LARGE_BANNER.type) {
            val analytics = RetailStoreEvent.LargeBannerLanding(
                storeId,
                banner?.analyticsId,
                banner?.bannerCampaignName,
                banner?.uuid,
                banner?.adminCampaignUUID
            )
            val source = analytics.source
            viewModelScope.launch {
                awaitAll(
                    viewModelScope.async { trackEvent(analytics) },
                    viewModelScope.async { onEvent(LandingSource.LargeBannerLanding(storeId)) })
            }
            return source
        } else if (banner?.type == BannerDTO.LayoutType.DELUXE_BANNER.type) {
            val analytics = RetailStoreEvent.DeluxeBannerLanding(
                storeId,
                banner?.analyticsId,
                banner?.bannerCampaignName,
                banner?.uuid,
                banner?.adminCampaignUUID
            )
            val source = analytics.source
            viewModelScope.launch {
                awaitAll(
                    viewModelScope.async { trackEvent(analytics) },
                    viewModelScope.async { onEvent(LandingSource.DeluxeBannerLanding(storeId)) })
            }
            return source
        }
        return ""
    }
}
