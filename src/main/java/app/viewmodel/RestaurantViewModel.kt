/*
 * Holds the state for a restaurant or shop menu screen: ids and navigation extras that callers
 * assign, plus the restaurant and menu looked up from repository singletons. Callers set
 * restaurantId and menuId before loadRestaurant and loadMenu, which fill the restaurant and menu
 * properties and report them through a callback. clampSectionIndex depends on the menu already
 * being loaded. Address selection, saved-user lookup and search analytics go through the injected
 * use cases and an analytics facade, with coroutines launched in viewModelScope.
 */
package app.viewmodel

import address.domain.GetSessionFlow
import address.domain.SelectAddress
import analytics.menu.MenuSearchEvent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.tracking.AnalyticsFacade
import app.domain.session.GetSavedUserUseCase
import app.domain.session.GetUserSessionUseCase
import app.landing4.LandingPrefetcher
import com.braze.Braze
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.menu.MenuDTO
import com.galvevo.food.core.repositories.ExposureRepository
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.RestaurantRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import app.model2.SearchCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RestaurantViewModel(private val streamSelectedAddressUseCase: GetSessionFlow, private val setSelectedAddressUseCase: SelectAddress, private val getSavedUserUseCase: GetSavedUserUseCase, private val getUserSessionUseCase: GetUserSessionUseCase) : ViewModel() {
    /**
     * Built once per view model from the application instance and its Braze instance. trackEvent
     * sends every search event through it.
     */
    private val analytics = AnalyticsFacade(MrDApp.getInstance().analyticsFacade, Braze.getInstance(MrDApp.getInstance()))

    var restaurantId: Int? = null
    var menuId: Int? = null
    var sectionIndex: Int? = null
    var entryPoint: String? = null
    var referrer: String? = null
    var displayTag: String? = null
    var callbackSource: String? = null
    /**
     * Only this class assigns it: loadRestaurant overwrites it, and updateRestaurant overwrites it
     * only with non-null results.
     */
    var restaurant: RestaurantDTO? = null
        private set
    var menu: MenuDTO? = null
        private set

    var restaurantType: SearchCategory = SearchCategory.RESTAURANT
    private val selectedAddress = streamSelectedAddressUseCase.sessionFlow().asLiveData()
    private val cartResponse = RestaurantCartRepository.getInstance().cartResponse

    val loadingState = MutableLiveData(true)
    private val searchText = MutableLiveData<String>("")

    /**
     * Resets sectionIndex to 0 when it points at or past the number of menu sections. Example:
     * index 5 with 3 sections becomes 0. With no menu, the size counts as 0, so any index,
     * including null, becomes 0. Negative indices are left unchanged.
     */
    fun clampSectionIndex() {
        val idx = sectionIndex ?: 0
        val size = menu?.sections?.size ?: 0
        if (idx >= size) {
            sectionIndex = 0
        }
    }

    fun getRestaurantIdsForTags(tags: List<String>): List<Int> {
        // A null restaurant, or any vertical other than the SHOPS key, falls through to the
        // restaurant landing list.
        return if (restaurant?.vertical == SearchCategory.SHOPS.key) {
            ShopsLandingListRepository.instance.getAllShopIdsForTags(tags)
        } else {
            RestaurantLandingRepository.instance.getAllRestaurantIdsForTags(tags)
        }
    }


    fun loadMenu(onResult: (MenuDTO?) -> Unit) {
        val repository = RestaurantRepository.instance

        // A null menuId is looked up as 0. The result replaces menu even when it is null.
        menu = repository.getMenu(menuId ?: 0)

        onResult(menu)
    }

    fun loadRestaurant(
        onResult: (RestaurantDTO?) -> Unit
    ) {
        // Look the id up among restaurants, then shops, then exposure restaurants
        val repository = RestaurantLandingRepository.instance
        // A null restaurantId is searched as 0 in all three sources. A later source is queried
        // only while restaurant is still null, so the first match wins. A miss everywhere leaves
        // restaurant null.
        restaurant = repository.getRestaurant(restaurantId ?: 0)
        if (restaurant == null) {
            restaurant = ShopsLandingListRepository.instance.getShop(restaurantId ?: 0)
        }

        if (restaurant == null) {
            restaurant = ExposureRepository.instance.getRestaurant(restaurantId ?: 0)
        }

        onResult(restaurant)
    }

    suspend fun trackEvent(event: MenuSearchEvent) {
        analytics.trackSearchEvent(event)
    }

    /**
     * Runs on viewModelScope. callback fires only after the event is tracked, and never if the
     * scope is cancelled first or tracking throws. A missing restaurant is reported with id 0.
     */
    fun trackRestaurantView(callback: () -> Unit): Job = viewModelScope.launch {
        trackEvent(
            MenuSearchEvent.LogTapMenuSearch(
                restaurantId = restaurant?.id ?: 0,
                restaurantName = restaurant?.displayName,
                buttonType = "default",
                source = referrer
            )
        )
        callback()
    }

    fun loadRestaurantById(
        restaurantId: Int,
        onResult: (RestaurantDTO?) -> Unit
    ) {
        // The result goes through updateRestaurant, so the restaurant property is replaced only
        // when the prefetch returns a non-null restaurant.
        LandingPrefetcher.prefetchLanding(viewModelScope, restaurantId) { restaurantDTO ->
            updateRestaurant(onResult, restaurantDTO)
        }
    }

    private fun updateRestaurant(onResult: (RestaurantDTO?) -> Unit, restaurantDTO: RestaurantDTO?) {
        // A null result keeps the previous restaurant, but null is still passed on to onResult.
        if (restaurantDTO != null) {
            restaurant = restaurantDTO
        }

        onResult(restaurantDTO)
    }

    fun updateAddress(address: AddressDTO?) {
        // Null addresses are ignored. Otherwise selection runs in a coroutine and may not have
        // finished when this method returns.
        if (address != null) {
            viewModelScope.launch {
                setSelectedAddressUseCase.selectAddress(address)
            }
        }
    }

    fun setFromAddressDialog(isFromDialog: Boolean) {
        getUserSessionUseCase.execute().isFromAddressDialog = isFromDialog
    }

    fun loadUser(callback: (UserDTO?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // The saved user, which may be null, is read on the IO dispatcher and passed to the
            // callback on the main thread.
            val savedUser = getSavedUserUseCase.execute()

            withContext(Dispatchers.Main) {
                callback(savedUser)
            }
        }
    }


}
