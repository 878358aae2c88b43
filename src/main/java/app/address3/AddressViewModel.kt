/*
 * Gives the address screens address selection, recent-address loading, store lookup and session
 * and preference flags. One AddressSession is created at construction, and its locationAddress
 * flow is read once inside selectAddress and observed through locationAddress(). Use-case work
 * runs on the IO dispatcher in viewModelScope, and results switch to the Main dispatcher before
 * callbacks run. A cart check on the shared repository instance decides whether
 * setSelectedAddressIfNoCart stores the address at all.
 */
package app.address3

import address.domain.LoadRecentAddresses
import address.domain.SaveAddressData
import address.domain.SelectAddress
import address.domain.SessionAddressFactory
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.address.BaseActivity
import app.domain.session.GetUserSessionUseCase
import com.google.android.gms.maps.model.LatLng
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.AddressSession
import com.galvevo.domain.model.address.isSameStreetAddress
import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO
import com.galvevo.food.core.repositories.FirebaseFunctionsRepository
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddressViewModel (
    private val getAddressSessionUseCase: SessionAddressFactory,
    private val getRecentAddressesUseCase: LoadRecentAddresses,
    private val deleteRecentAddressUseCase: SaveAddressData,
    private val setSelectedAddressUseCase: SelectAddress,
    private val getUserSessionUseCase: GetUserSessionUseCase,
    private val preferences: SharedPreferences
) : ViewModel() {
    private val lorroNoRepository: LorroNoRepository = LorroNoRepository.instance

    /**
     * Created once per ViewModel, so selectAddress and locationAddress() work on the same session.
     */
    private val addressSession: AddressSession = getAddressSessionUseCase.createSession()

    fun selectAddress(address: AddressDTO, callback: (BaseActivity.AddressPickerResult) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // Reads the current location address straight from the session's flow.
            val oldAddress  = addressSession.locationAddress.firstOrNull()
            // firstOrNull yields null if the flow ends without emitting, so the receiver here can
            // be null.
            val isSameStreetAddress = oldAddress.isSameStreetAddress(address, true)

            // disallow repeated selection of the same address
            if (isSameStreetAddress) {
                withContext(Dispatchers.Main) {
                    // Callbacks are switched to the main thread because the coroutine runs on IO.
                    callback(BaseActivity.EmptyAddressResult)
                }
                return@launch
            }

            // Saving before loadRecent means the count below reflects the list after this save.
            deleteRecentAddressUseCase.saveAddress(address)

            // A null result counts as zero addresses rather than failing.
            val recentAddresses = getRecentAddressesUseCase.loadRecent() ?: emptyList()
            val addressCount = recentAddresses.size

            withContext(Dispatchers.Main) {
                callback(BaseActivity.AddressCountResult(addressCount))
            }
        }
    }

    fun fetchAddressesByLatLng(latitude: Double, longitude: Double, callback: (AddressDTO?) -> Unit) {
        // A new repository is built per call, and the callback is handed straight to it, so its
        // thread and timing depend on that repository.
        val repository = FirebaseFunctionsRepository()
        val point = LatLng(latitude, longitude)
        repository.getAddressListFromLatLng(point, callback)
    }

    fun locationAddress(): LiveData<AddressDTO?> {
        return addressSession.locationAddress.asLiveData()
    }

    fun isRegistered(): Boolean {
        val session = getUserSessionUseCase.getUserSession()
        return session.didRegister
    }

    fun isPlacesSearchEnabled(): Boolean {
        // Returns false when the key has never been written.
        return preferences.getBoolean("placesSearchEnabled", false)
    }

    fun loadRecentAddresses(onResult: (List<AddressDTO>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val addresses = getRecentAddressesUseCase.loadRecent()
            withContext(Dispatchers.Main) {
                // A null list from the use case reaches the caller as an empty list, so onResult
                // never gets null.
                onResult(addresses ?: emptyList())
            }
        }
    }

    fun loadStores(address: AddressDTO?, callback: (ArrayList<StoreDTO>?, com.galvevo.domain.model.ErrorResponseDTO?) -> Unit) {
        val repository = GroceryRepository.instance
        repository.getStores(address, callback)
    }

    fun isFromAddressDialog(): Boolean {
        return getUserSessionUseCase.getUserSession().isFromAddressDialog
    }

    fun hasActiveCart():Boolean {
        // Reads the current cartResponse value at call time, with no waiting for an update.
        return lorroNoRepository.isCartActive(lorroNoRepository.cartResponse.getValue())
    }

    fun setSelectedAddressIfNoCart(address: AddressDTO) {
        // do not update the address when user is shopping
        if(!hasActiveCart()) {
            viewModelScope.launch(Dispatchers.IO) {
                setSelectedAddressUseCase.selectAddress(addressDTO = address)
            }
        }
    }
}
