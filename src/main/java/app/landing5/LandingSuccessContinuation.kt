/*
 * Reports a successful landing load by passing true to the callback. The callback also gets the
 * landing list and error response that were captured at construction.
 */
package app.landing5

import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO

internal class LandingSuccessContinuation(
    private val callback: (Boolean, LandingListDTO?, ErrorResponseDTO?) -> Unit,
    private val landingList: LandingListDTO,
    private val errorResponse: ErrorResponseDTO
) {
    suspend operator fun invoke() {
        callback(true, landingList, errorResponse)
    }
}
