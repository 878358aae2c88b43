package address.repository

import entity.CartAddressEntity
import app.flow.Outcome
import com.galvevo.domain.model.address.AddressDTO
import kotlinx.coroutines.flow.Flow

/**
 * Addresses kept on the device: the active cart address and the recently used addresses.
 */
interface AddressDataRepository {

    suspend fun getActiveCartAddress(): CartAddressEntity?

    suspend fun fetchActiveCartAddress(): CartAddressEntity

    suspend fun setActiveCartAddress(cartAddress: CartAddressEntity)

    suspend fun updateActiveCartAddress(cartAddress: CartAddressEntity)

    suspend fun clearActiveCartAddress()

    /** The restaurant cart's address records. */
    suspend fun getAddressHistory(): List<CartAddressEntity>

    /** The grocery cart's address records. */
    suspend fun getSavedAddresses(): List<CartAddressEntity>

    suspend fun resetActiveCartAddress()

    suspend fun clearRecentAddresses()

    /** Skipped when an address with the same street address is already stored. */
    suspend fun addRecentAddress(address: AddressDTO)

    suspend fun removeRecentAddresses(dtos: Array<AddressDTO>)

    fun getRecentAddressesFlow(): Flow<Outcome<*>>

    fun getRecentAddresses(): Flow<Outcome<*>> = getRecentAddressesFlow()

    fun recentAddressesFlow(): Flow<Outcome<*>> = getRecentAddressesFlow()

    suspend fun saveAddress(address: AddressDTO) = addRecentAddress(address)

    suspend fun saveAddresses(address: AddressDTO) = addRecentAddress(address)

    suspend fun saveSelectedAddress(address: AddressDTO) = addRecentAddress(address)

    suspend fun updateAddress(cartAddress: CartAddressEntity) = updateActiveCartAddress(cartAddress)

    /** The active cart address is the only stored record, so deleting one clears it. */
    suspend fun deleteAddress(cartAddress: CartAddressEntity) = clearActiveCartAddress()

    /** What RestaurantCartRepository runs when its cart is gone or empty: the restaurant cart's address records are cleared. */
    suspend fun fetchAddresses() {
        clearAddressHistory()
    }

    /** Clears the restaurant cart's address records. */
    suspend fun clearAddressHistory()

    suspend fun refreshAddresses() = resetActiveCartAddress()

    /** Logout: forgets the recent addresses and the active cart address. */
    suspend fun clearAddresses() {
        clearRecentAddresses()
        clearActiveCartAddress()
    }
}
