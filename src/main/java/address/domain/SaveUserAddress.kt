package address.domain

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext as g
import com.galvevo.domain.model.address.AddressDTO
import userdata.UserDataRepository

class SaveUserAddress(private val repository: UserDataRepository) {

    suspend fun saveUserAddress(userId: String, addressDTO: AddressDTO?) {
        // Saves the address under the given user id inside the g block.
        g(Dispatchers.IO) { repository.saveAddress(userId, addressDTO) }
    }
}
