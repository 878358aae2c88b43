/*
 * Holds session address state in memory only. The selected address, location and cart address each
 * sit in a MutableStateFlow that is handed out typed as StateFlow, so collectors get the latest
 * value. Recent addresses are a plain list, and clear resets everything to null or empty.
 */
package address.data

import address.repository.AddressSessionRepository
import android.location.Location
import com.galvevo.domain.model.address.AddressDTO
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class AddressStateHolder : AddressSessionRepository {
    private val selectedAddressMutableStateFlow = MutableStateFlow<AddressDTO?>(null)
    private val locationMutableStateFlow = MutableStateFlow<Location?>(null)
    private val cartAddressMutableStateFlow = MutableStateFlow<AddressDTO?>(null)
    private val recentAddresses = mutableListOf<AddressDTO>()

    override fun getSelectedAddressFlow(): StateFlow<AddressDTO?> {
        return selectedAddressMutableStateFlow
    }

    override fun getCartAddressFlow(): StateFlow<AddressDTO?> {
        return cartAddressMutableStateFlow
    }

    override fun setSelectedAddress(address: AddressDTO?) {
        selectedAddressMutableStateFlow.value = address
    }

    override fun getLocation(): StateFlow<Location?> {
        return locationMutableStateFlow
    }

    /**
     * Sets both values in one call, and passing null clears that flow.
     */
    override fun updateLocationAndAddress(location: Location?, address: AddressDTO?) {
        locationMutableStateFlow.value = location
        cartAddressMutableStateFlow.value = address
    }

    override fun addRecentAddress(address: AddressDTO) {
        // Appends without a duplicate check, unlike the persisted recent list.
        recentAddresses.add(address)
    }

    override fun getRecentAddresses(): List<AddressDTO> {
        // Returns the backing list itself, so later adds and clear show through the returned
        // reference.
        return recentAddresses
    }

    override fun clear() {
        selectedAddressMutableStateFlow.value = null
        locationMutableStateFlow.value = null
        cartAddressMutableStateFlow.value = null
        recentAddresses.clear()
    }
}
