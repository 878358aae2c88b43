/*
 * Declares the endpoint that POSTs a search request body to /search/. It returns the whole
 * Retrofit Response, so callers can check the HTTP status before reading the body.
 */
package com.galvevo.domain.api.restaurant_search

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.search.SearchRequestDTO
import com.galvevo.domain.model.search.SearchResponseDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface RestaurantSearchApiInterface : ApiInterface {

    @POST(value = "/search/")
    suspend fun searchRestaurants(
        @Body
        searchRequest: SearchRequestDTO,
    ): Response<SearchResponseDTO>
}
