/*
 * Reports a successful landing-list load by handing onResult the repository's current
 * getLandingList() value, read at invocation time, together with a null error.
 */
package com.galvevo.food.core.repositories

import kotlinx.coroutines.CoroutineScope
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO

class LandingListSuccessCollector(private val onResult: (LandingListDTO?, ErrorResponseDTO?) -> Unit,
                                  private val repository: RestaurantLandingRepository) {

    suspend operator fun invoke(scope: CoroutineScope) {
        onResult(repository.getLandingList().value, null)
    }
}
