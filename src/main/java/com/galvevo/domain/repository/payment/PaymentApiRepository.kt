/*
 * Declares a single call that confirms payment for a restaurant order belonging to a user.
 */
package com.galvevo.domain.repository.payment

import com.galvevo.food.core.datamodel.dto.order.ConfirmPaymentDTO
import retrofit2.http.Body
import retrofit2.http.Path
import kotlinx.coroutines.flow.Flow

interface PaymentApiRepository {

    /**
     * The Flow's element type is left open, so collectors receive untyped values.
     */
    fun confirmRestaurantOrderPayment(@Path("userId") userId: Int,
                                      @Path("orderId") orderId: Int,
                                      @Body request: ConfirmPaymentDTO): Flow<*>
}
