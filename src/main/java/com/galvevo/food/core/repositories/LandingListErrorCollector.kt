/*
 * Reports a failed landing-list load by calling onResult on each invocation with a null list and
 * the error given at construction, which may itself be null.
 */
package com.galvevo.food.core.repositories

import kotlinx.coroutines.CoroutineScope
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO

class LandingListErrorCollector (private val onResult: (LandingListDTO?, ErrorResponseDTO?) -> Unit,
                                 private val error: ErrorResponseDTO?) {

    suspend operator fun invoke(scope: CoroutineScope) {
        onResult.invoke(null, error)
    }
}
