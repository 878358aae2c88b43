/*
 * Passes the result of a loyalty validation to onResult as either a body or an error. Unlike the
 * grocery callbacks, it records nothing to Crashlytics or analytics, and each error it builds
 * carries an empty message.
 */
package com.galvevo.food.core.repositories

import com.galvevo.domain.model.order_review.loyalty.LoyaltyResponseDTO
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrderReviewRepositoryValidateLoyaltyCallback internal constructor(private val onResult: (LoyaltyResponseDTO?, ErrorResponseDTO?) -> Unit) :
    Callback<LoyaltyResponseDTO> {
    override fun onFailure(call: Call<LoyaltyResponseDTO>, t: Throwable) {
        onResult(null, ErrorResponseDTO(t, ""))
    }

    override fun onResponse(
        call: Call<LoyaltyResponseDTO>,
        response: Response<LoyaltyResponseDTO>
    ) {
        // A successful response without a body reaches the caller as (null, null).
        if (response.isSuccessful) onResult(
            response.body(),
            null
        ) else onResult(null, ErrorResponseDTO(response, ""))
    }
}
