package address.domain

import android.location.Location
import app.fetch.FetchState
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Resolves the auto address (see [FendeLiaUseCase]) for a location the screen already has, and
 * reports it as (address, null) or (null, error). The loading state is not reported.
 */
class GetFendeLiaUseCase(private val fendeLiaUseCase: FendeLiaUseCase) {

    operator fun invoke(
        scope: CoroutineScope,
        location: Location?,
        onResult: (AddressDTO?, ErrorResponseDTO?) -> Unit
    ): Job = fendeLiaUseCase.launchAddressFlow(scope, knownLocation = location) { fetchState ->
        when (fetchState) {
            is FetchState.Fetched -> onResult(fetchState.result as AddressDTO?, null)
            is FetchState.Error -> onResult(null, fetchState.error as? ErrorResponseDTO)
            else -> Unit
        }
    }
}
