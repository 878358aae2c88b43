package com.galvevo.food.presentation.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import addresssession.GetAddressSessionUseCase
import address.domain.SetCurrentAddressUseCase
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.latLng
import com.galvevo.domain.model.address.streetSuburbTownAddress
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.core.datamodel.dto.exposure.ExposureBrandDTO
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
}
