/*
 * Keeps cart addresses in the active-cart-address DAO, split into restaurant and grocery lists,
 * and keeps recent addresses as a list inside one DataStore record. The active cart address is
 * read from the restaurant list first and then from the grocery list. Every recent-address write
 * replaces the record through updateData.
 */
package address.data

import address.repository.AddressDataRepository
import androidx.datastore.core.DataStore
import app.cart.address.ActiveCartAddressDao
import entity.CartAddressEntity
import app.flow.DataSource
import app.util2.awaitSuccessValue
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.AddressDataStoreDTO
import com.galvevo.domain.model.address.isSameStreetAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal class AddressRepository(
    private val addressDataStore: DataStore<AddressDataStoreDTO>,
    private val activeCartAddressDao: ActiveCartAddressDao
) : AddressDataRepository {

    /**
     * Returns the first restaurant address, else the first grocery address, else null when both
     * lists are empty.
     */
    override suspend fun getActiveCartAddress(): CartAddressEntity? =
        getAddressHistory().firstOrNull() ?: getSavedAddresses().firstOrNull()

    /**
     * Uses the same lookup but throws NoSuchElementException when both DAO lists are empty.
     */
    override suspend fun fetchActiveCartAddress(): CartAddressEntity =
        getActiveCartAddress() ?: throw NoSuchElementException("No active cart address")

    override suspend fun getAddressHistory(): List<CartAddressEntity> =
        activeCartAddressDao.getRestaurantAddresses()

    override suspend fun clearAddressHistory() = activeCartAddressDao.deleteRestaurantAddresses()

    override suspend fun getSavedAddresses(): List<CartAddressEntity> =
        activeCartAddressDao.getGroceryAddresses()

    override suspend fun setActiveCartAddress(cartAddress: CartAddressEntity) {
        activeCartAddressDao.insert(cartAddress)
    }

    override suspend fun updateActiveCartAddress(cartAddress: CartAddressEntity) {
        activeCartAddressDao.update(cartAddress)
    }

    /**
     * Empties both lists, so getActiveCartAddress returns null afterwards.
     */
    override suspend fun clearActiveCartAddress() {
        activeCartAddressDao.deleteRestaurantAddresses()
        activeCartAddressDao.deleteGroceryAddresses()
    }

    override suspend fun resetActiveCartAddress() {
        clearActiveCartAddress()
    }

    // Resets the whole stored address data to its defaults
    override suspend fun clearRecentAddresses() {
        addressDataStore.updateData { AddressDataStoreDTO() }
    }

    /**
     * Reads the current list through the retrying flow first. A result that is not a List counts
     * as empty, so the address is then appended.
     */
    override suspend fun addRecentAddress(address: AddressDTO) {
        // An address with the same street address is already stored
        if (((getRecentAddressesFlow().awaitSuccessValue() as? List<AddressDTO>) ?: listOf()).any { it.isSameStreetAddress(address) }) return

        addressDataStore.updateData { store ->
            val updatedList = buildList {
                // Keeps the stored order and puts the new address last, e.g. [A, B] plus C gives
                // [A, B, C].
                addAll(store.recentAddresses)
                add(address)
            }
            store.copy(recentAddresses = updatedList)
        }
    }

    override suspend fun removeRecentAddresses(dtos: Array<AddressDTO>) {
        addressDataStore.updateData { store ->
            val updatedList = store.recentAddresses.toMutableList().apply {
                // Drops every stored entry whose street address matches any entry of dtos. An
                // empty array leaves the list unchanged.
                removeAll { item -> dtos.any { it.isSameStreetAddress(item) } }
            }
            store.copy(recentAddresses = updatedList)
        }
    }

    /**
     * loadAlternate takes only the first emitted list. recover wraps the given error, or a generic
     * Throwable when it is null, in an ErrorResponseDTO.
     */
    override fun getRecentAddressesFlow() =
        object : DataSource {
            override suspend fun loadAlternate(): List<AddressDTO> =
                addressDataStore.data.map { it.recentAddresses }.first()

            override suspend fun recover(error: Throwable?): ErrorResponseDTO =
                if (error != null) ErrorResponseDTO(error)
                else ErrorResponseDTO(Throwable("Could not get recent addresses"))
        }.retryFlow()
}
