/*
 * Reads a restaurant's ratings.
 */
package com.galvevo.domain.api.restaurant

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.restaurant_order.RestaurantReviewsDTO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface RestaurantApiInterface : ApiInterface {
    /**
     * The leading slash resolves against the base URL's host root. The limit and offset stay fixed
     * at 10 and 0, and Retrofit appends restaurant_id.
     */
    @GET("/ratings?limit=10&offset=0")
    suspend fun getReviews(@Query("restaurant_id") restaurantId: Int): Response<RestaurantReviewsDTO>
}
