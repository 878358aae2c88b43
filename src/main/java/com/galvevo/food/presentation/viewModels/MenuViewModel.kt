/*
 * Holds the state of a restaurant or shop menu screen, including ids, the selected section, the
 * query and the loaded menu and restaurant, and fills that state from singleton repositories.
 * Callers set restaurantId and menuId before calling loadMenu and loadCurrentRestaurant, which
 * read synchronously and report through callbacks. loadUser and loadRestaurantById instead work
 * inside viewModelScope. getIdsForTags and clampSectionIndex depend on restaurant and menu being
 * loaded first.
 */
package com.galvevo.food.presentation.viewModels

import app.model2.Vertical
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.session.GetSavedUserUseCase
import app.domain.session.GetUserSessionUseCase
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.menu.MenuDTO
import com.galvevo.food.core.repositories.ExposureRepository
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.RestaurantRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import address.domain.SetCurrentAddressUseCase
import addresssession.GetAddressSessionUseCase
import app.landing3.LandingLoader

class MenuViewModel(
    private val getAddressSessionUseCase: GetAddressSessionUseCase,
    private val setCurrentAddressUseCase: SetCurrentAddressUseCase,
    private val getSavedUserUseCase : GetSavedUserUseCase,
    private val getUserSessionUseCase : GetUserSessionUseCase
) : ViewModel() {

    var restaurantId: Int? = null
    var menuId: Int? = null
    var sectionIndex: Int? = null
    var query: String? = null
    var menu: MenuDTO? = null
        private set
    var restaurant: RestaurantDTO? = null

    /**
     * Read once when the ViewModel is constructed, so later address changes do not update this
     * value.
     */
    private val currentAddress = getAddressSessionUseCase.getAddressSession().currentAddress
    private val cartResponse = RestaurantCartRepository.getInstance().cartResponse

    val loadingState = MutableLiveData(true)
    private val searchText = MutableLiveData("")

    fun getIdsForTags(tags: List<String>) : List<Int> {
        // The shop repository is used only when the loaded restaurant's vertical matches
        // Vertical.SHOPS.key, so a null restaurant falls through to the restaurant repository.
        return  if(restaurant?.vertical == Vertical.SHOPS.key)
            ShopsLandingListRepository.instance.getAllShopIdsForTags(tags)
        else
            RestaurantLandingRepository.instance.getAllRestaurantIdsForTags(tags)

    }

    fun loadUser(callback: (UserDTO?) -> Unit) {
        // The load runs on Default and the callback is switched to Main, and both are cancelled if
        // the ViewModel is cleared first.
        viewModelScope.launch(Dispatchers.Default) {
            val user : UserDTO? = getSavedUserUseCase.getSavedUser()
            withContext(Dispatchers.Main) { callback(user) }
        }
    }

    fun loadMenu(onResult: (MenuDTO?) -> Unit) {
        val repoMenu: MenuDTO? =
            RestaurantRepository.instance.getMenu(menuId ?: 0)
        menu = repoMenu
        onResult(repoMenu)
    }

    fun loadCurrentRestaurant(onResult: (RestaurantDTO?) -> Unit) {
        // Landing restaurants are checked first, then shops, then the exposure repository below,
        // and the first non-null result is kept; if all three miss, onResult receives null.
        val restaurantDTO: RestaurantDTO? =
            RestaurantLandingRepository.instance.getRestaurant(restaurantId ?: 0)
                ?: ShopsLandingListRepository.instance.getShop(restaurantId ?: 0)

        restaurant = restaurantDTO

        if (restaurant == null) restaurant =
            ExposureRepository.instance.getRestaurant(restaurantId ?: 0)

        onResult(restaurant)
    }

    fun loadRestaurantById(restaurantId: Int, onResult: (RestaurantDTO?) -> Unit) {
        LandingLoader.launchResolve(viewModelScope, restaurantId) { dto ->
            if (dto != null) restaurant = dto
            onResult(dto)
        }
    }

    fun clampSectionIndex() {
        val idx = sectionIndex ?: 0
        val size = menu?.sections?.size ?: 0
        // For example, index 5 with 3 sections resets to 0. A null index with no menu also becomes
        // 0, because 0 >= 0.
        if (idx >= size) sectionIndex = 0
    }

    fun setCurrentAddress(address: AddressDTO) {
        viewModelScope.launch {
            setCurrentAddressUseCase.setCurrentAddress(address)
        }
    }

    fun setFromAddressDialog(isFromDialog: Boolean) {
        getUserSessionUseCase.getUserSession().setFromAddressDialog(isFromDialog)
    }
}
