/*
 * Resolves a deep link that carries a brand name in its bundle by asking ExposureRepository for
 * that brand and reporting whether it was found. The repository callback writes into two local
 * variables, and resolve polls them every 100 ms for up to 10 s; a missing brand, an error or a
 * timeout all end in ENTITY_NOT_FOUND.
 */
package deeplink2

import android.os.Bundle
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.exposure.ExposureBrandDTO
import com.galvevo.food.core.repositories.ExposureRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import com.galvevo.food.R

class ExposureBrandResolver : DestinationResolver {
    override fun canHandle(id: Int): Boolean {
        return id == R.string.deeplink_restaurant_group_key
    }

    override suspend fun resolve(bundle: Bundle?): ResolveResult {
        val brandName = bundle?.getString("exposure_brand_name")
        // A null bundle, a missing key or a name made only of spaces fails here as
        // LINK_NOT_MATCHED, before any repository call.
        if (brandName.isNullOrBlank()) {
            return ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.LINK_NOT_MATCHED,
                engineeringReason = "invalid_brand_name"
            )
        }
        var exposureBrandDTO: ExposureBrandDTO? = null
        var errorResponseDTO: ErrorResponseDTO? = null
        ExposureRepository.instance.fetchExposureBrand(brandName) { exposureBrand, errorResponse ->
            exposureBrandDTO = exposureBrand
            errorResponseDTO = errorResponse
        }
        // Poll until the brand callback has delivered a result
        withTimeoutOrNull(10_000) {
            // The loop ends once a brand or an error arrives; if neither arrives within the
            // 10 s limit, polling stops and the brand counts as not found.
            while (exposureBrandDTO == null && errorResponseDTO == null) {
                delay(100L)
            }
        }
        // An error fails the resolve even if a brand also arrived, and success carries no brand
        // data.
        if (exposureBrandDTO == null || errorResponseDTO != null) {
            return ResolveResult.ResolveFailed(
                reason = ResolveResult.ResolveFailed.FailureReason.ENTITY_NOT_FOUND,
                engineeringReason = "grocery_brand_not_found"
            )
        }
        return ResolveResult.Successful()
    }

    companion object
}
