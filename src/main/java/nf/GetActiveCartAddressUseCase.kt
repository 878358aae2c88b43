package nf

import address.repository.AddressDataRepository
import address.toAddress
import com.galvevo.domain.model.address.AddressDTO

/**
 * Gives the delivery address kept for the active cart together with that cart's type
 * ("restaurant" or "grocery"), so a start without a current address can fall back to it. Both are
 * null when no cart has an address.
 */
class GetActiveCartAddressUseCase(private val repository: AddressDataRepository) {

    suspend fun observe(onResult: (address: AddressDTO?, cartType: String?) -> Unit) {
        val cartAddress = repository.getActiveCartAddress()
        onResult(cartAddress?.toAddress(), cartAddress?.cartType)
    }
}
