/*
 * Retrofit service that updates an order by PUT to /v3/users/{userId}/orders/{orderId}. Both
 * methods share that exact route and return the updated order; they differ only in the body type
 * serialized into the request.
 */
package com.galvevo.domain.api.coupon_and_wicode

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.coupon_and_wicode.coupon.OrderApplyCouponDTO
import com.galvevo.domain.model.coupon_and_wicode.wicode.OrderApplyWiCodeDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

interface CouponAndWiCodeApiInterface : ApiInterface {

    /**
     * Since the route matches applyWiCode, the body alone determines which change the server
     * applies.
     */
    @PUT("/v3/users/{userId}/orders/{orderId}")
    suspend fun applyCoupon(
        @Path("userId") userId: Int,
        @Path("orderId") orderId: Int,
        @Body request: OrderApplyCouponDTO
    ): Response<RestaurantOrderDTO>

    @PUT("/v3/users/{userId}/orders/{orderId}")
    suspend fun applyWiCode(
        @Path("userId") userId: Int,
        @Path("orderId") orderId: Int,
        @Body request: OrderApplyWiCodeDTO
    ): Response<RestaurantOrderDTO>
}
