package deliverystate

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO

/**
 * The single immutable state of the delivery-info sheet; DeliveryInfoViewModel replaces it with
 * copy on every change.
 */
data class DeliveryInfoUiState(
    val selectedAddress: AddressDTO? = null,
    val isGPSEnabled: Boolean = false,
    val selectedStore: StoreDTO? = null,
    val currentAddress: AddressDTO? = null,
    val isSelectorOpen: Boolean = false,
    val savedAddresses: List<AddressDTO> = emptyList(),
    val recentAddresses: List<AddressDTO> = emptyList(),
    val isLocationAddressMode: Boolean = false,
    val confirmAddress: AddressDTO? = null,
    val isAddressDialogPending: Boolean = false,
    val isGPSEnabledForDialog: Boolean = false,
    val isLocationAddress: Boolean = false,
    val isLoading: Boolean = false,
    val newAddressRetrieved: AddressDTO? = null,
)
