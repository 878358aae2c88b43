/*
 * Holds the order review network calls, used through its one shared instance. validateLoyalty only
 * enqueues the request and returns at once, and the result comes later through the callback, which
 * passes it to onResult.
 */
package com.galvevo.food.core.repositories

import com.galvevo.domain.model.order_review.loyalty.LoyaltyResponseDTO
import com.galvevo.domain.model.order_review.loyalty.ValidateLoyaltyDTO
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import app.network2.ApiClientFactory

class OrderReviewRepository {
    fun validateLoyalty(
        loyaltyDetail: ValidateLoyaltyDTO,
        onResult: (LoyaltyResponseDTO?, ErrorResponseDTO?) -> Unit
    ) {
        val call = ApiClientFactory.apiInterface.validateLoyalty(loyaltyDetail)
        call.enqueue(OrderReviewRepositoryValidateLoyaltyCallback(onResult))
    }

    companion object {
        val instance = OrderReviewRepository()
    }
}
