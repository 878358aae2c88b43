package address.location

import com.galvevo.domain.model.address.AddressDTO
import kotlinx.coroutines.coroutineScope

/**
 * Tells whether the device is farther from the delivery address than remote config allows, so
 * screens can warn before an order goes to the wrong place. The check itself is
 * [FarAwayChecker]'s; here the result is narrowed to the flag and the distance, and the third
 * callback slot, typed by each caller, is always null.
 */
class IsFarAwayLocationUseCase(private val farAwayChecker: FarAwayChecker) {

    suspend operator fun <T> invoke(
        address: AddressDTO,
        timeoutSeconds: Long,
        onResult: (isFarAway: Boolean, distanceMeters: Float, extra: T?) -> Unit
    ) = coroutineScope {
        // A missing distance is reported as 0, as the checker does for a failed lookup.
        farAwayChecker.checkFarAway(this, address, timeoutSeconds) { isFarAway, distance, _ ->
            onResult(isFarAway, distance ?: 0f, null)
        }
    }

    /** For callers passing a lambda, which leaves nothing to infer the third slot's type from. */
    suspend fun execute(
        address: AddressDTO,
        timeoutSeconds: Long,
        onResult: (isFarAway: Boolean, distanceMeters: Float, extra: Any?) -> Unit
    ) = invoke(address, timeoutSeconds, onResult)

    suspend fun isFarAway(
        address: AddressDTO,
        timeoutSeconds: Long,
        onResult: (isFarAway: Boolean, distanceMeters: Float, extra: Any?) -> Unit
    ) = invoke(address, timeoutSeconds, onResult)
}
