/*
 * Holds the delivery address choice state: store, GPS and dialog flags, and the current, selected,
 * saved and recent addresses. Its helpers format an address and compare other addresses with the
 * private selected address.
 */
package app.delivery

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.addressWithoutStreet
import com.galvevo.domain.model.address.isSameStreetAddress
import com.galvevo.domain.model.address.isSavedAddress
import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO

data class DeliveryInfoState(
    val store: StoreDTO? = null,
    val currentLocationAddress: AddressDTO? = null,
    private val selectedAddress: AddressDTO? = null,
    val confirmAddress: AddressDTO? = null,
    val savedAddresses: List<AddressDTO> = emptyList(),
    val recentAddresses: List<AddressDTO> = emptyList(),
    val isLocationAddress: Boolean = false,
    val showAddressConfirmDialog: Boolean = false,
    val showStorePicker: Boolean = false,
    val isGPSEnabled: Boolean = true,
    val isGPSEnabledOnConfirm: Boolean = false,
    val showLocationLoader: Boolean = false,
    private val hasSelectedLocationAddress: Boolean = false,
    val showGPSLocationSelection: Boolean = true,
) {
    /**
     * Returns addressWithoutStreet unless it is blank; otherwise joins the street name, a comma if
     * postalCode is non-null, a space, then the postal code, so Main St with 1234 gives "Main St,
     * 1234".
     */
    fun formatAddress(address: AddressDTO): String {
        val street = address.addressWithoutStreet
        return if (street.isNotBlank()) {
            street
        } else {
            "${address.streetName}${if (address.postalCode != null) "," else ""} ${address.postalCode.orEmpty()
                .takeIf { it.isNotBlank() } ?: ""}"
        }
    }

    /**
     * The street must match the selected address, and the selected address must be saved or have
     * type "recent".
     */
    fun matchesSelectedAddress(address: AddressDTO?): Boolean {
        return address.isSameStreetAddress(selectedAddress, true) &&
            (selectedAddress.isSavedAddress() || selectedAddress?.addressType == "recent")
    }

    /**
     * A null current location gives false; otherwise the streets must match and the selected
     * address must not be saved.
     */
    fun isCurrentLocationDistinct(): Boolean {
        return currentLocationAddress
            ?.isSameStreetAddress(selectedAddress, true) == true &&
            !selectedAddress.isSavedAddress()
    }
}
