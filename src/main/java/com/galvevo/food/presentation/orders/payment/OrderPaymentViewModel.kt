/*
 * Connects the order payment screen to user, order, cache and event-id data by launching
 * coroutines in viewModelScope and returning results through callbacks. User data comes from the
 * injected use cases, and the rest comes from repository singletons reached via instance. Clearing
 * the ViewModel cancels every launched job, so a pending callback may never fire.
 */
package com.galvevo.food.presentation.orders.payment

import app.analytics7.AnalyticsTracker
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.core.repositories.EventRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.fetch.FetchState
import app.domain.session.FetchUserByIdUseCase
import app.domain.session.GetSavedUserUseCase

class OrderPaymentViewModel(
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val fetchUserByIdUseCase: FetchUserByIdUseCase
) : ViewModel() {

    fun loadSavedUser(callback: (UserDTO?) -> Unit) {
        viewModelScope.launch {
            // This runs on viewModelScope's main dispatcher, so the callback also runs on the main
            // thread.
            val user = getSavedUserUseCase.execute()
            callback(user)
        }
    }

    /** Observe the order for a given orderId */
    fun observeOrder(orderId: Int) = RestaurantOrdersRepository.instance.getOrderById(orderId)

    /** Collect user via FetchUserByIdUseCase */
    fun collectUserById(callback: (UserDTO?, Throwable?) -> Unit): Job =
        viewModelScope.launch(Dispatchers.IO) {
            // The callback is not moved to the main thread here, unlike in loadMerchCampaign, so
            // callers must switch threads themselves before touching UI.
            fetchUserByIdUseCase.collectUser(this) { res ->
                when (res) {
                    is FetchState.Fetched -> {
                        // If the result is not a UserDTO, this cast throws inside the coroutine.
                        // Analytics identifies the user before the caller is notified.
                        val dto = res.result as UserDTO
                        AnalyticsTracker.identifyUser(dto)
                        callback(dto, null)
                    }
                    is FetchState.Error -> callback(null, res.error as Throwable?)
                    else -> {}
                }
            }
        }

    /** Reset restaurant and shop landing caches */
    fun resetCaches(): Job = viewModelScope.launch {
        RestaurantLandingRepository.instance.resetCache()
        ShopsLandingListRepository.instance.resetCache()
    }

    /** Clear last viewed banner uuid and merch campaign id */
    fun saveEventIds(context: Context): Unit {
        // Both writes run asynchronously, so this function returns before they finish.
        viewModelScope.launch {
            EventRepository.instance.saveLastViewedBannerUUID(context, "")
            EventRepository.instance.saveItemMerchCampaign(context, Pair("", ""))
        }
    }

    /** Load merch swimlane for restaurant and retrieve event ids */
    fun loadMerchCampaign(context: Context, restaurantId: Int, onResult: (merchId: String?, bannerUuid: String?, eventId: String?) -> Unit): Job =
        viewModelScope.launch(Dispatchers.IO) {
            val bannerUuid = EventRepository.instance.getLastViewedBannerUUID(context)
            val eventId = EventRepository.instance.getCartSource(context)
            val merchSwimlane = RestaurantLandingRepository.instance.getMerchandiseItemSwimlane("item_merch")
            var itemMerchCampaignId: String? = null
            // A restaurantId of 12 with a first swimlane entry for 12 reads the stored campaign
            // id. An entry for 15, or a null swimlane, leaves the id null.
            if (merchSwimlane?.swimlane?.swimlaneData?.firstOrNull()?.restaurantId == restaurantId) {
                itemMerchCampaignId = EventRepository.instance.getItemMerchCampaign(context)?.first
            }
            // Only onResult runs on the main thread; the repository reads above stay on the IO
            // dispatcher.
            withContext(Dispatchers.Main) {
                onResult(itemMerchCampaignId, bannerUuid, eventId)
            }
        }
}
