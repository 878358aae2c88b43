package com.galvevo.food.core.repositories

import kotlinx.coroutines.CoroutineScope as N_2
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO

class LandingListSuccessCollector(private val onResult: (LandingListDTO?, ErrorResponseDTO?) -> Unit,
                                  private val repository: RestaurantLandingRepository) {

    suspend operator fun invoke(scope: N_2) {
        // Reports the repository's current landingList value, with no error.
        onResult(repository.getLandingList().value, null)
    }
}
