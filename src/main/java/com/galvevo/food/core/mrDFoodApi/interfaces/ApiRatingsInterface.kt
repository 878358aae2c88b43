/*
 * A Retrofit proxy made from this interface exposes only these two order calls. Its paths start
 * with "/", so they resolve from the host root of whatever base URL it is built on.
 */
package com.galvevo.food.core.mrDFoodApi.interfaces

import com.galvevo.domain.model.ratings.RatingSubmitDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * This repeats the rating calls of ApiInterface on the same URLs, without extending
 * com.galvevo.domain.api.ApiInterface.
 */
interface ApiRatingsInterface {

    /**
     * This reads the order with the same GET that ApiInterface uses under three different names.
     */
    @GET("/v3/users/{userId}/v2/orders/{orderId}")
    fun fetchRatingInfo(@Path("userId") userId: Int, @Path("orderId") orderId: Int): Call<RestaurantOrderDTO>

    /**
     * The fixed type=rating query is what separates this PUT from the other order updates on the
     * same path.
     */
    @PUT("/v3/users/{userId}/v2/orders/{orderId}?type=rating")
    fun submitRating(@Path("userId") userId: Int, @Path("orderId") orderId: Int, @Body rating: RatingSubmitDTO): Call<RestaurantOrderDTO>

}
