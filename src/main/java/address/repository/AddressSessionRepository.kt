package address.repository

import android.location.Location
import com.galvevo.domain.model.address.AddressDTO
import kotlinx.coroutines.flow.StateFlow

/**
 * The address state of the running session: the selected address, the last known device
 * location with the address found for it, and the addresses picked during the session.
 */
interface AddressSessionRepository {

    fun getSelectedAddressFlow(): StateFlow<AddressDTO?>

    /** The address reverse-geocoded for the last known location. */
    fun getCartAddressFlow(): StateFlow<AddressDTO?>

    fun setSelectedAddress(address: AddressDTO?)

    fun getLocation(): StateFlow<Location?>

    fun updateLocationAndAddress(location: Location?, address: AddressDTO?)

    fun addRecentAddress(address: AddressDTO)

    fun getRecentAddresses(): List<AddressDTO>

    fun clear()

    fun sessionFlow(): StateFlow<AddressDTO?> = getSelectedAddressFlow()

    fun currentAddressFlow(): StateFlow<AddressDTO?> = getSelectedAddressFlow()

    fun addressFlow(): StateFlow<AddressDTO?> = getSelectedAddressFlow()

    val addressFlow: StateFlow<AddressDTO?>
        get() = getSelectedAddressFlow()

    val selectedAddress: StateFlow<AddressDTO?>
        get() = getSelectedAddressFlow()

    val locationAddress: StateFlow<AddressDTO?>
        get() = getCartAddressFlow()

    fun setAddress(address: AddressDTO?) = setSelectedAddress(address)

    fun saveAddress(address: AddressDTO?) = setSelectedAddress(address)

    fun setLastKnownLocation(location: Location?, address: AddressDTO?) =
        updateLocationAndAddress(location, address)

    fun saveAddressFor(location: Location?, address: AddressDTO?) =
        updateLocationAndAddress(location, address)

    /** updateSession(null, null) forgets the location and its address. */
    fun updateSession(location: Location?, address: AddressDTO?) =
        updateLocationAndAddress(location, address)

    fun getAddresses(): List<AddressDTO> = getRecentAddresses()

    fun addAddress(address: AddressDTO) = addRecentAddress(address)
}
