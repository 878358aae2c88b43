package address.domain

import Uk.d0
import Uk.g
import com.galvevo.domain.model.address.AddressDTO
import user.UserDataRepository

class SaveUserAddress(private val repository: UserDataRepository) {

    suspend fun saveUserAddress(userId: String, addressDTO: AddressDTO) {
        // Saves the address under the given user id inside the g block.
        g(d0.b()) { repository.saveAddress(userId, addressDTO) }
    }
}
