/*
 * Saves an address, possibly null, under the given user id on the IO dispatcher.
 */
package address.domain

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.galvevo.domain.model.address.AddressDTO
import userdata.UserDataRepository

class SaveUserAddress(private val repository: UserDataRepository) {

    suspend fun saveUserAddress(userId: String, addressDTO: AddressDTO?) {
        // Both arguments pass through unchanged; a null address is forwarded as is.
        withContext(Dispatchers.IO) { repository.saveAddress(userId, addressDTO) }
    }
}
