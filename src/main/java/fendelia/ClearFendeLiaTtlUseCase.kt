package fendelia

import com.galvevo.food.core.repositories.AddressRepository

/**
 * Forgets when the auto-detected address was last cached, so the next lookup fetches it afresh.
 */
class ClearFendeLiaTtlUseCase {
    operator fun invoke() {
        AddressRepository.getInstance().clearFendeLiaTTL()
    }
}
