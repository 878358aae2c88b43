/*
 * Reports a failed landing load to the callback as a false flag, with neither a landing list nor
 * an error response.
 */
package app.landing5

import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO

internal class LandingFailureContinuation(
    private val callback: (Boolean, LandingListDTO?, ErrorResponseDTO?) -> Unit
) {
    suspend operator fun invoke() {
        callback(false, null, null)
    }
}
