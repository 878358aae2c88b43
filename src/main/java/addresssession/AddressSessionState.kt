package addresssession

import com.galvevo.food.core.repositories.AddressRepository
import android.location.Location
import com.galvevo.domain.model.address.AddressDTO
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The address state shared by the screens for the life of the process: the address orders go
 * to, the device location with the address found for it, and whether the device location should
 * be used instead of a chosen address. Nothing is persisted.
 */
object AddressSessionState {

    /** The address repository's current address, as the address screens set it. */
    val currentAddress: MutableStateFlow<AddressDTO?>
        @JvmName("currentAddressFlow") get() = AddressRepository.getInstance().currentAddressFlow

    val currentLocation: MutableStateFlow<Location?> = MutableStateFlow(null)

    val currentLocationAddress: MutableStateFlow<AddressDTO?> = MutableStateFlow(null)

    val shouldUseCurrentLocation: MutableStateFlow<Boolean> = MutableStateFlow(false)

    fun getCurrentAddress(): StateFlow<AddressDTO?> = currentAddress

    /**
     * Records whether the cached automatic address was taken for this session; the address
     * repository then skips storing the address it finds again.
     */
    fun setDidSetAddressInDB(didSet: Boolean) {
        AddressRepository.getInstance().didSetAddressInDB = didSet
    }
}
