/*
 * Backs a banner landing screen: selectBanner picks a banner from the restaurant or shop
 * repository, and fetchBannerData turns its ids into restaurant and shop lists inside a
 * BannerPromoUIState held in a state flow. When the repositories already hold every id, the lists
 * are filled at once. Otherwise both repositories fetch for the session's current address at the
 * same time, while a polling loop on the IO dispatcher watches a shared loading flag and a count
 * of finished fetches. State writes from the fetches are made on the main dispatcher, and the flow
 * is exposed both as a StateFlow and as LiveData of whether results are ready. The remaining
 * methods report store openings and sponsored impressions and resolve banner URLs.
 */
package com.galvevo.food.ui.listing.restaurant_and_shop.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import analytics11.RetailStoreEvent
import analytics5.CartAnalyticsTracker
import app.analytics9.LandingSource
import fetcher.UrlFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import request.FetchRequest
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import app.promo.state.ErrorUIState
import app.promo.state.BannerPromoUIState
import addresssession.GetAddressSessionUseCase
import app.model2.SearchCategory
import android.os.Bundle
import app.deeplink.router.DeepLinkHandler
import app.tracking.OnlineSalesTracker
import deeplink2.DeeplinkResult

/**
 * getAddressSessionUseCase is read only once, at construction, to take the session's current
 * address flow.
 */
class BannerPromoViewModel(
    private val getAddressSessionUseCase: GetAddressSessionUseCase,
    private val deepLinkHandler: DeepLinkHandler,
    private val onlineSalesTracker: OnlineSalesTracker,
) : ViewModel() {

    /**
     * Set by selectBanner and null until then; with no banner, fetchBannerData finds no ids and
     * fetches nothing.
     */
    private var banner: BannerDTO? = null

    /**
     * Shared repository instances; fetchBannerData decides whether to fetch from the ids they
     * already hold.
     */
    private val restaurantRepository: RestaurantLandingRepository = RestaurantLandingRepository.instance
    private val shopRepository: ShopsLandingListRepository = ShopsLandingListRepository.instance
    private val eventHandler = CartAnalyticsTracker()

    /**
     * Read only at the moment fetchBannerData runs; later address changes do not trigger a reload
     * here.
     */
    private val currentAddressFlow: MutableStateFlow<AddressDTO?> = getAddressSessionUseCase
        .getAddressSession()
        .currentAddress

    private val uiStateFlowMutable: MutableStateFlow<BannerPromoUIState> =
        MutableStateFlow(BannerPromoUIState())

    val uiStateFlow: StateFlow<BannerPromoUIState> = uiStateFlowMutable.asStateFlow()

    /**
     * True only when at least one list has entries and no load is running. For example, two
     * restaurants, no shops and isLoading false give true, while the same lists with isLoading
     * true give false.
     */
    val uiStateLiveData: LiveData<Boolean> = uiStateFlow.map {
        (it.restaurantData.isNotEmpty() || it.shopData.isNotEmpty()) && !it.isLoading
    }.asLiveData()

    /**
     * Whether the screen shows its list frame (R.id.framelayout, which holds the banner's
     * restaurants): once they are loaded, as uiStateLiveData; the skeleton covers the loading.
     */
    val loadingState: LiveData<Boolean> = uiStateLiveData

    /**
     * The vertical the screen was opened from; UNKNOWN until setListingSource is called.
     */
    private var listingSource: SearchCategory = SearchCategory.UNKNOWN

    /**
     * Read by listingVertical and by trackSponsoredImpression.
     */
    fun setListingSource(source: SearchCategory) {
        listingSource = source
    }

    fun listingVertical(): SearchCategory = listingSource

    fun setTitle(title: String?) {
        // Copies the current state, so the lists, the loading flag and the error are kept.
        uiStateFlowMutable.value = uiStateFlowMutable.value.copy(title = title)
    }

    /**
     * Loads the selected banner's restaurants and shops through fetchBannerData. onSuccess gets
     * whether a fetch was made; onSettled runs once loading starts and again when it ends, so the
     * screen is not held back by a slow load.
     */
    fun loadRestaurants(onSuccess: (Boolean) -> Unit, onSettled: () -> Unit) {
        fetchBannerData(
            onComplete = { success ->
                onSuccess(success)
                onSettled()
            },
            onLoading = onSettled
        )
    }

    /**
     * With no error, the ids are resolved against the repository and any earlier error is left as
     * it was. With an error, the list is cleared and a RestaurantsError is recorded. The title and
     * shop fields are carried over from the current state.
     */
    private fun updateRestaurantState(restIds: List<Int>, error: ErrorResponseDTO?) {
        val tmpState = uiStateFlowMutable.value

        val restaurants = when (error) {
            null -> restaurantRepository.getRestaurantsForIDs(restIds)
            else -> emptyList()
        }

        uiStateFlowMutable.value = tmpState
            .copy(
                errorUIState = when (error) {
                    null -> uiStateFlowMutable.value.errorUIState
                    else -> ErrorUIState.RestaurantsError(error)

                },

                restaurantData = restaurants
            )
    }

    /**
     * Same rules as updateRestaurantState, applied to the shop list and a ShopsError.
     */
    private fun updateShopState(shopIds: List<Int>, error: ErrorResponseDTO?) {
        val tmpState = uiStateFlowMutable.value

        val shops = when (error) {
            null -> shopRepository.getShopsForIDs(shopIds)
            else -> emptyList()
        }

        uiStateFlowMutable.value = tmpState
            .copy(
                errorUIState = when (error) {
                    null -> uiStateFlowMutable.value.errorUIState
                    else -> ErrorUIState.ShopsError(error)

                },

                shopData = shops
            )
    }

    /**
     * onComplete gets false when the lists were served without fetching and is then called
     * synchronously. It gets true after a fetch and is then called later on the main dispatcher.
     */
    fun fetchBannerData(onComplete: (success: Boolean) -> Unit, onLoading: () -> Unit) {
        val currentAddress: AddressDTO? = currentAddressFlow.value

        // Both lists take the banner's single id list, so restaurants and shops are matched
        // against the same ids.
        val bannerRestaurantIds: List<Int> = banner?.ids ?: emptyList()
        val bannerShopIds: List<Int> = banner?.ids ?: emptyList()

        // True when every banner id is already among the loaded restaurants and shops
        val aLotOfRestaurants: Boolean = (restaurantRepository.getRestaurantIds() + shopRepository.getShopIds()).containsAll(bannerRestaurantIds + bannerShopIds)

        // Example: banner ids [3, 7], loaded restaurants [3] and loaded shops [7]. The combined
        // list holds both ids, so the state is filled from the repositories and onComplete(false)
        // runs. If the shops were empty, 7 would be missing and both fetches would start.
        when {
            currentAddress == null || bannerRestaurantIds.isEmpty() || bannerShopIds.isEmpty() || aLotOfRestaurants -> {
                updateRestaurantState(bannerRestaurantIds, null)
                updateShopState(bannerShopIds, null)
                onComplete(false)
            }

            else -> {
                // Captured before any fetch, so the loading switch below can tell an error
                // reported by this load (a different object) from one left over. The comparison is
                // by identity.
                val errorBeforeFetch = uiStateFlowMutable.value.errorUIState
                viewModelScope.launch(Dispatchers.IO) {
                    // Shared by the two fetch jobs and the polling loop, which run on different
                    // threads, so both values are atomic. The count reaches 2 once both fetches
                    // have reported.
                    val loadingFlag = AtomicBoolean(false)
                    val httpRequestCount = AtomicInteger(0)

                    launch(Dispatchers.Main) {
                        // The third argument marks that loading has started. The fourth hands the
                        // reported error to updateRestaurantState before counting the fetch, so
                        // the state already holds the result when the loop sees the count.
                        val fetched = restaurantRepository.fetchRestaurantData(
                            currentAddress,
                            true,
                            { loadingFlag.set(true) },
                            { _, error ->
                                updateRestaurantState(bannerRestaurantIds, error)
                                httpRequestCount.incrementAndGet()
                            }
                        )

                        // When the repository makes no fetch, the state is filled from what it
                        // already holds and the fetch is counted here, so the loop can still
                        // finish.
                        if (!fetched) {
                            updateRestaurantState(bannerRestaurantIds, null)
                            httpRequestCount.incrementAndGet()
                        }
                    }

                    // Runs the same steps for shops, alongside the restaurant job on the main
                    // dispatcher.
                    launch(Dispatchers.Main) {
                        val fetched = shopRepository.fetchShopData(
                            currentAddress,
                            true,
                            { loadingFlag.set(true) },
                            { _, error ->
                                updateShopState(bannerShopIds, error)
                                httpRequestCount.incrementAndGet()
                            }
                        )

                        if (!fetched) {
                            updateShopState(bannerShopIds, null)
                            httpRequestCount.incrementAndGet()
                        }
                    }

                    // Poll until both fetches have reported back, switching to the loading state once one starts loading
                    while (httpRequestCount.get() < 2) {
                        // The isLoading check stops the switch from being relaunched once it has
                        // been applied. The check is read here, off the main thread, while the
                        // write happens in the launched job.
                        when (loadingFlag.get() && !uiStateFlowMutable.value.isLoading) {
                            true -> launch(Dispatchers.Main) {
                                // Going into loading clears any earlier error; one reported by
                                // a fetch of this load is kept.
                                uiStateFlowMutable.value = uiStateFlowMutable.value.copy(
                                    isLoading = true,
                                    errorUIState = uiStateFlowMutable.value.errorUIState
                                        .takeIf { it !== errorBeforeFetch } ?: ErrorUIState.EmptyState
                                )
                                onLoading()
                            }
                            else -> Unit
                        }
                        // The loop checks every 100 ms.
                        delay(50L * 2L)
                    }

                    // Runs only after both fetches are counted. It ends loading and reports true
                    // even when a fetch reported an error; that error stays in errorUIState.
                    launch(Dispatchers.Main) {
                        uiStateFlowMutable.value = uiStateFlowMutable.value.copy(isLoading = false)
                        onComplete(true)
                    }
                }
            }
        }
    }

    fun selectBanner(bannerUUID: String) {
        // Looks in the restaurant repository first and falls back to the shop repository; an
        // unknown UUID clears the selection.
        banner = (restaurantRepository.getBanner(bannerUUID)
            ?: shopRepository.getBanner(bannerUUID))
    }

    fun getBanner(): BannerDTO? = banner

    /**
     * Reports the store opened from this banner landing and gives the source its screen is
     * opened with: the deluxe banner landing for a deluxe banner, the large banner landing for
     * any other. The events are sent after this returns.
     */
    fun shopSourceFor(restaurantId: Int): String {
        // Compares the banner's type with the deluxe layout's type; when no banner is selected, it
        // counts as not deluxe.
        val isDeluxe = banner?.type == BannerDTO.LayoutType.DELUXE_BANNER.type
        val retailEvent = if (isDeluxe) {
            RetailStoreEvent.DeluxeBannerLanding(restaurantId)
        } else {
            RetailStoreEvent.LargeBannerLanding(restaurantId)
        }
        viewModelScope.launch {
            eventHandler.trackSuspendingEvent(retailEvent)
            eventHandler.sendBrazeEvent(
                if (isDeluxe) LandingSource.DeluxeBannerLanding(restaurantId) else LandingSource.LargeBannerLanding(restaurantId)
            )
        }
        return retailEvent.source.orEmpty()
    }

    /**
     * True when at least one of the ids resolves to a restaurant the repository holds.
     */
    fun hasRestaurants(restaurantIds: List<Int>) =
        restaurantRepository.getRestaurantsForIDs(restaurantIds).isNotEmpty()

    fun hasShops(shopIds: List<Int>) =
        shopRepository.getShopsForIDs(shopIds).isNotEmpty()

    /**
     * Hands viewModelScope to the fetcher along with the URL request.
     */
    suspend fun fetchUrl(url: String) = UrlFetcher.fetch(viewModelScope, FetchRequest.UrlRequest(url))

    /**
     * Resolves a banner's announcement URL to a deep-link result, entered as a banner deep link.
     */
    suspend fun resolveDeepLink(url: String): DeeplinkResult =
        deepLinkHandler.handleDeepLink(url, DeepLinkHandler.DeepLinkEntryPoint.BANNER)

    /**
     * Reports a sponsored listing shown on this banner landing, under the vertical the screen was
     * opened from.
     */
    fun trackSponsoredImpression(bundle: Bundle, uclid: String?) = viewModelScope.launch {
        // The launched Job is what the function returns. The vertical's key is that of UNKNOWN
        // unless setListingSource ran first.
        onlineSalesTracker.trackAppsFlyerImpression(bundle, listingSource.key, uclid)
    }
}
