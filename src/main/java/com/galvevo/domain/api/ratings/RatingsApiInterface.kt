package com.galvevo.domain.api.ratings

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.ratings.RatingSubmitDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * type=rating is fixed in the URL. Without it, this PUT has the same path as
 * confirmRestaurantOrderPayment and differs only in body.
 */
interface RatingsApiInterface : ApiInterface {
    /**
     * Submit a rating for an order.
     * PUT /v3/users/{userId}/orders/{orderId}?type=rating
     *
     * @param userId integer in path
     * @param orderId integer in path
     * @param rating RatingSubmitDTO body
     * @return RestaurantOrderDTO
     */
    @PUT("/v3/users/{userId}/orders/{orderId}?type=rating")
    suspend fun submitRating(
        @Path("userId") userId: Int,
        @Path("orderId") orderId: Int,
        @Body rating: RatingSubmitDTO,
    ): Response<RestaurantOrderDTO>
}
