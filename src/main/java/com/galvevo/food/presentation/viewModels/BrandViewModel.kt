package com.galvevo.food.presentation.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.di6.AppServices
import app.di8.ServiceLocator
import com.galvevo.food.MrDApp
import addresssession.GetAddressSessionUseCase
import address.domain.SetCurrentAddressUseCase
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.latLng
import com.galvevo.domain.model.address.streetSuburbTownAddress
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.core.datamodel.dto.exposure.ExposureBrandDTO
import com.galvevo.food.core.datamodel.dto.ImageDetailDTO
import com.galvevo.food.core.repositories.LandingListRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import app.landing3.GroupExposureLoader
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.util2.AddressTypeChecker
import app.domain.session.GetSavedUserUseCase
import app.domain.session.GetUserSessionUseCase

class BrandViewModel(
    private val getAddressSessionUseCase: GetAddressSessionUseCase,
    private val setCurrentAddressUseCase: SetCurrentAddressUseCase,
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val getUserSessionUseCase: GetUserSessionUseCase,
) : ViewModel() {

    val currentAddressFlow: MutableStateFlow<AddressDTO?> =
        getAddressSessionUseCase().currentAddress

    /**
     * Must stay declared above the flows mapped from it, because property initializers run in
     * order and those maps read it during construction. It stays null until the saved user loads,
     * so the flags read false and the addresses read "" until then.
     */
    private val userState = MutableStateFlow<UserDTO?>(null)

    val userFlow: StateFlow<UserDTO?>
        get() = userState

    /**
     * Eagerly starts collecting at construction, so the value follows userState even before any
     * LiveData observer attaches.
     */
    private val homeFlag = userState.map { user ->
        user?.let { AddressTypeChecker.isAddressOfType(it, "home") } == true
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val workFlag = userState.map { user ->
        user?.let { AddressTypeChecker.isAddressOfType(it, "work") } == true
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val otherFlag = userState.map { user ->
        user?.let { AddressTypeChecker.isAddressOfType(it, "other") } == true
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    // Street, suburb and town of the user's saved address of each type, or "" if there is none
    private val homeAddress = userState.map { user ->
        user?.let { AddressTypeChecker.getAddressOfType(it, "home") }?.streetSuburbTownAddress ?: ""
    }.stateIn(viewModelScope, SharingStarted.Eagerly, "")

    private val workAddress = userState.map { user ->
        user?.let { AddressTypeChecker.getAddressOfType(it, "work") }?.streetSuburbTownAddress ?: ""
    }.stateIn(viewModelScope, SharingStarted.Eagerly, "")

    private val otherAddress = userState.map { user ->
        user?.let { AddressTypeChecker.getAddressOfType(it, "other") }?.streetSuburbTownAddress ?: ""
    }.stateIn(viewModelScope, SharingStarted.Eagerly, "")

    /**
     * True when the user has at least one home, work or other address.
     */
    private val anyFlag = combine(homeFlag, workFlag, otherFlag) { home, work, other -> home || work || other }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val homeFlagLive: LiveData<Boolean> = homeFlag.asLiveData()
    val workFlagLive: LiveData<Boolean> = workFlag.asLiveData()
    val otherFlagLive: LiveData<Boolean> = otherFlag.asLiveData()
    val homeAddressLive: LiveData<String> = homeAddress.asLiveData()
    val workAddressLive: LiveData<String> = workAddress.asLiveData()
    val otherAddressLive: LiveData<String> = otherAddress.asLiveData()
    val anyFlagLive: LiveData<Boolean> = anyFlag.asLiveData()

    var selectedGroup: String = ""

    init {
        // The saved user is read once, when the view model is created, so later changes to it do
        // not reach these flows.
        viewModelScope.launch {
            val user = getSavedUserUseCase()
            userState.value = user
        }
    }


    /**
     * Starts true, before any brand data has been set.
     */
    val loadingLive = MutableLiveData<Boolean>(true)
    val tagsLive = MutableLiveData<List<String>?>()
    val brandLive = MutableLiveData<ExposureBrandDTO?>()

    /**
     * Null when no brand has been set or the brand has no tags.
     */
    fun getRestaurantIdsForBrand(): List<Int>? {
        return brandLive.value?.tags?.let { tags ->
            RestaurantLandingRepository.instance.getAllRestaurantIdsForTags(tags)
        }
    }

    fun observeGroup(groupName: String, onResult: (List<Int>?, ExposureBrandDTO?) -> Unit) {
        GroupExposureLoader.loadGroup(viewModelScope, groupName, onResult)
    }


    /**
     * Only an address with coordinates becomes current. If no address of that type is found, or it
     * has no coordinates, the current address is left unchanged.
     */
    fun setCurrentAddressForTag(tag: String) {
        viewModelScope.launch {
            val address = AddressTypeChecker.getAddressOfType(userFlow.value, tag)
            if (address != null && address.latLng != null) {
                setCurrentAddressUseCase(address, true)
            }
        }
    }

    fun setFromAddressDialog(isFromDialog: Boolean) {
        getUserSessionUseCase().setFromAddressDialog(isFromDialog)
    }

    // The brand screen opened by a deep link with a restaurant group id (BrandActivity): it
    // loads the landing list for the current address and shows the group's restaurants.

    /**
     * The landing list whose restaurants are filtered by the group.
     */
    val landing: LandingListRepository = LandingListRepository.instance

    val title = MutableLiveData<String>()
    val bannerUrl = MutableLiveData<String>()
    val logoUrl = MutableLiveData<String>()

    /**
     * Asks the screen for its width, so the images are fetched in a fitting size.
     */
    val screenSizeChanged = MutableLiveData<Boolean>()

    val isLoggedIn = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = landing.loading

    /** A current address (picked location) exists. */
    val hasLocation = MutableLiveData(false)
    /** The signed-in user has a saved home, work or other address. */
    val hasAddress = MutableLiveData(false)
    /** The landing list has a delivery address to load for. */
    val hasDelivery = MutableLiveData(false)

    private var groupId: Int = -1
    private var screenWidthDp: Int = 0

    /**
     * Shows the group's name and images (taken from a restaurant of the group already in the
     * landing list) and loads the landing list, whose observer then picks the group's restaurants.
     */
    fun loadGroup(groupId: Int) {
        this.groupId = groupId
        updateGroupDetails()
        screenSizeChanged.value = true
        refresh()
    }

    fun updateScreenWidth(widthDp: Int, heightDp: Int) {
        screenWidthDp = widthDp
        updateGroupDetails()
    }

    /**
     * Reloads the landing list for the current address.
     */
    fun refresh() {
        viewModelScope.launch {
            val user = getSavedUserUseCase()
            userState.value = user
            val currentAddress = currentAddressFlow.value
            hasLocation.value = currentAddress != null
            hasAddress.value = user?.let { u -> listOf("home", "work", "other").any { AddressTypeChecker.isAddressOfType(u, it) } } == true
            hasDelivery.value = com.galvevo.food.facades.AddressFacade.getInstance().address != null
            isLoggedIn.value = user != null
            landing.fetchLandingList()
        }
    }

    /**
     * The user goes on without a location: the landing list is loaded as it stands.
     */
    fun skip() {
        landing.fetchLandingList()
    }

    /**
     * [tag] is the address type of the tapped saved address ("home", "work" or "other").
     */
    fun selectAddress(tag: String) {
        setCurrentAddressForTag(tag)
        refresh()
    }

    private fun updateGroupDetails() {
        // The group the link opened (SplashActivity keeps it on the landing list) names the screen.
        landing.exposureBrand?.takeIf { it.id == groupId }?.name?.let { title.value = it }
        val restaurant = landing.restaurants.values.firstOrNull { it.restaurantGroupId == groupId } ?: return
        restaurant.restaurantGroupName?.let { title.value = it }
        bannerUrl.value = imageForWidth(restaurant.images.header, screenWidthDp)
        logoUrl.value = restaurant.images.logo.getResolution160()
    }

    private fun imageForWidth(image: ImageDetailDTO, widthDp: Int): String = when {
        widthDp <= 360 -> image.getResolution360()
        widthDp <= 480 -> image.getResolution480()
        else -> image.getResolution720()
    }

    companion object {
        /**
         * Builds the view model from the app's graph (its use cases), for BrandActivity, which is
         * not a Hilt screen.
         */
        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                val graph = ServiceLocator.get(MrDApp.getInstance().applicationContext, AppServices::class.java)
                BrandViewModel(GetAddressSessionUseCase(), graph.getSetCurrentAddressUseCase(),
                    graph.getGetSavedUserUseCase(), graph.getGetUserSessionUseCase())
            }
        }
    }
}
