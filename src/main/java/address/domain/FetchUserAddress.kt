package address.domain

import app.util2.findSamePlaceAddress
import com.galvevo.domain.model.address.AddressDTO
import userdata.UserDataRepository

class FetchUserAddress(private val repository: UserDataRepository) {

    suspend fun fetchUserAddress(addressDTO: AddressDTO): AddressDTO? {
        // Null when no user is loaded; otherwise the lookup result against that user.
        return repository.getUser()?.run {

            findSamePlaceAddress(this, addressDTO)
        }
    }

    /** Null when there is no address, no loaded user, or no match. */
    suspend operator fun invoke(address: AddressDTO?): AddressDTO? = address?.let { fetchUserAddress(it) }

    suspend fun execute(address: AddressDTO?): AddressDTO? = invoke(address)
}
