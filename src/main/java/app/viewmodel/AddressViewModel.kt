/*
 * Loads the saved user once when the view model is created and turns it into per-type flags and
 * street lines for the home, work and other addresses, which bindings observe as LiveData. Six
 * small Flow classes each map the user stream to one boolean or string. Each is made into a
 * StateFlow in viewModelScope, so all of them recompute whenever the user state changes. Selecting
 * by tag reads the current user and hands a found address to the selection use case. Two exposure
 * helpers either look up restaurant ids for the current brand's tags or delegate group loading.
 */
package app.viewmodel

import address.domain.GetSessionFlow
import address.domain.SelectAddress
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.domain.session.GetSavedUserUseCase
import app.domain.session.GetUserSessionUseCase
import app.landing3.GroupExposureLoader
import app.util2.findAddressOfType
import app.util2.hasSavedAddressOfType
import com.galvevo.domain.model.address.latLng
import com.galvevo.domain.model.address.streetSuburbTownAddress
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.core.datamodel.dto.exposure.ExposureBrandDTO
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AddressViewModel(
    private val streamSelectedAddressUseCase: GetSessionFlow,
    private val setSelectedAddressUseCase: SelectAddress,
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val getUserSessionUseCase: GetUserSessionUseCase
) : ViewModel() {

    /**
     * Converted to LiveData, so the session flow is only collected while an observer is active.
     */
    val selectedAddress = streamSelectedAddressUseCase.sessionFlow().asLiveData()
    /**
     * Holds null until the load in init completes, so every derived flow first emits false or an
     * empty string.
     */
    private val mutableUserFlow = MutableStateFlow<UserDTO?>(null)
    val userFlow: StateFlow<UserDTO?>
        get() = mutableUserFlow

    /**
     * Eagerly starts collecting at construction, so the value stays current even before any
     * observer attaches; false is the value until the first user emission is mapped.
     */
    private val homeSelected = HomeSelectedFlow(mutableUserFlow).stateIn(viewModelScope, SharingStarted.Eagerly, false)
    private val workSelected = WorkSelectedFlow(mutableUserFlow).stateIn(viewModelScope, SharingStarted.Eagerly, false)
    private val otherSelected = OtherSelectedFlow(mutableUserFlow).stateIn(viewModelScope, SharingStarted.Eagerly, false)
    private val homeStreet = HomeStreetFlow(mutableUserFlow).stateIn(viewModelScope, SharingStarted.Eagerly, "")
    private val workStreet = WorkStreetFlow(mutableUserFlow).stateIn(viewModelScope, SharingStarted.Eagerly, "")
    private val otherStreet = OtherStreetFlow(mutableUserFlow).stateIn(viewModelScope, SharingStarted.Eagerly, "")

    /**
     * All three inputs are StateFlows with initial values, so combine emits at once. For example,
     * home true, work false and other false gives true.
     */
    private val anySelected = combine(homeSelected, workSelected, otherSelected){
        h,w,o ->
        h || w || o
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val homeSelectedLiveData = homeSelected.asLiveData()
    val workSelectedLiveData = workSelected.asLiveData()
    val otherSelectedLiveData = otherSelected.asLiveData()
    val homeStreetLiveData = homeStreet.asLiveData()
    val workStreetLiveData = workStreet.asLiveData()
    val otherStreetLiveData = otherStreet.asLiveData()
    val anySelectedLiveData = anySelected.asLiveData()

    /**
     * Init blocks run in declaration order after the properties above, so mutableUserFlow and the
     * derived flows exist before the loaded user is assigned.
     */
    init {
        viewModelScope.launch {
            val savedUserDTO = getSavedUserUseCase.invoke()
            mutableUserFlow.value = savedUserDTO
        }
    }

    var selectedTag: String? = ""
    val loading = MutableLiveData(true)
    val addressResult = MutableLiveData<List<Int>?>()

    val exposureBrand = MutableLiveData<ExposureBrandDTO?>();

    /**
     * Returns null when there is no exposure brand or its tags are null; otherwise it returns the
     * repository's ids for those tags.
     */
    fun getRestaurantIdsForExposureTags(): List<Int>? {
        var result:List<Int>? = null
        this.exposureBrand.value?.tags?.let {
            result = RestaurantLandingRepository.instance
                .getAllRestaurantIdsForTags(it)
        }
        return result;
    }

    /**
     * Only forwards to the loader. The callback gets the ids and brand, and this method stores
     * neither in exposureBrand nor in addressResult.
     */
    fun fetchGroup(groupName:String, onResult: (List<Int>?, ExposureBrandDTO?) -> Unit) {
        GroupExposureLoader
            .loadGroup(
                viewModelScope,
                groupName,
                onResult
            )
    }

    /**
     * Reads the user value at call time, so a call made before the init load finishes searches a
     * null user. The use case is called only when an address is found and its latLng is non-null;
     * otherwise nothing is selected.
     */
    fun selectAddressByTag(tag:String) {
        viewModelScope.launch{
            val address = userFlow.value.findAddressOfType(tag)
            address?.latLng?.also {
                setSelectedAddressUseCase.selectAddress(address)
            }
        }
    }

    /**
     * Sets the flag on whatever session object the use case returns at this moment.
     */
    fun setFromAddressDialog(fromAddressDialog: Boolean){
        getUserSessionUseCase.invoke().isFromAddressDialog = fromAddressDialog
    }

    // Address item bindings read the saved home, work and other addresses through these.
    fun getHomeSelected(): LiveData<Boolean> = homeSelectedLiveData

    fun getWorkSelected(): LiveData<Boolean> = workSelectedLiveData

    fun getOtherSelected(): LiveData<Boolean> = otherSelectedLiveData

    fun getHomeStreet(): LiveData<String> = homeStreetLiveData

    fun getWorkStreet(): LiveData<String> = workStreetLiveData

    fun getOtherStreet(): LiveData<String> = otherStreetLiveData

    /**
     * Returns the same LiveData instance as anySelectedLiveData, so both paths observe one source.
     */
    fun getAnySelected(): LiveData<Boolean> = anySelectedLiveData

}

/**
 * Emits, for each user value, whether a saved address of type "home" exists; a null user gives
 * false.
 */
class HomeSelectedFlow(private val userFlow: Flow<UserDTO?>): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
       userFlow.collect{
           collector.emit(it?.hasSavedAddressOfType("home") ?: false)
       }
    }
}

/**
 * Same mapping as HomeSelectedFlow for type "work".
 */
class WorkSelectedFlow(private val userFlow: Flow<UserDTO?>): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        userFlow.collect{
            collector.emit(it?.hasSavedAddressOfType("work") ?: false)
        }
    }
}

/**
 * Same mapping as HomeSelectedFlow for type "other".
 */
class OtherSelectedFlow(private val userFlow: Flow<UserDTO?>): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        userFlow.collect{
            collector.emit(it?.hasSavedAddressOfType("other") ?: false)
        }
    }
}

/**
 * Emits the home address's street, suburb and town text. It is empty when the user is null, has no
 * home address, or the text is null.
 */
class HomeStreetFlow(private val userFlow: Flow<UserDTO?>): Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        userFlow.collect{
            collector.emit(
                it?.findAddressOfType("home")?.streetSuburbTownAddress.orEmpty()
            )
        }
    }
}

/**
 * Same mapping as HomeStreetFlow for type "work".
 */
class WorkStreetFlow(private val userFlow: Flow<UserDTO?>): Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        userFlow.collect{
            collector.emit(
                it?.findAddressOfType("work")?.streetSuburbTownAddress.orEmpty()
            )
        }
    }
}

/**
 * Same mapping as HomeStreetFlow for type "other".
 */
class OtherStreetFlow(private val userFlow: Flow<UserDTO?>): Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        userFlow.collect{
            collector.emit(
                it?.findAddressOfType("other")?.streetSuburbTownAddress.orEmpty()
            )
        }
    }
}
