package com.galvevo.domain.api.payment

import com.galvevo.domain.api.ApiInterface
import com.galvevo.food.core.datamodel.dto.order.ConfirmPaymentDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The leading slash resolves this path against the host root, dropping any path in the base URL.
 * HTTP errors come back in Response, not as exceptions.
 */
interface PaymentApiInterface : ApiInterface {
    /**
     * @param userId integer in path (/v3/users/{userId}/orders/...)
     * @param orderId integer in path (/v3/users/{userId}/orders/{orderId})
     * Path placeholders must be named "userId" and "orderId" in Retrofit.
     */
    @PUT("/v3/users/{userId}/orders/{orderId}")
    suspend fun confirmRestaurantOrderPayment(
        @Path("userId") userId: Int,
        @Path("orderId") orderId: Int,
        @Body request: ConfirmPaymentDTO,
    ): Response<RestaurantOrderDTO>
}
