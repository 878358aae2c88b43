package address

import android.location.Location
import app.fetch.FetchState
import com.galvevo.domain.model.address.AddressDTO
import kotlinx.coroutines.flow.Flow

/**
 * Address calls to the backend: the area-not-serviced vote, the auto address and the address
 * update of the signed-in user.
 */
interface AddressApiRepository {

    fun voteForArea(email: String, addressDTO: AddressDTO?): Flow<FetchState>

    fun fetchFendeLia(location: Location?, query: String?, cacheTtlMinutes: Long): Flow<FetchState>

    fun updateAddress(email: String, addressDTO: AddressDTO?): Flow<FetchState>
}
