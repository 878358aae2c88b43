/*
 * Declares the Retrofit search calls. Each one POSTs a request DTO as the body and returns the raw
 * Retrofit Response, so callers must check the status code and a possibly null body themselves.
 * The calls share no state and need no particular order.
 */
package com.galvevo.domain.api.restaurant_search

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.search.SearchRequestDTO
import com.galvevo.domain.model.search.SearchResponseDTO
import com.galvevo.domain.model.search.item.ItemSearchResponseDTO
import com.galvevo.domain.model.search.item.SearchItemRequestDTO
import com.galvevo.domain.model.search.promotional_text.BriroLioRequest
import com.galvevo.domain.model.search.promotional_text.BriroLioResponseDTO
import com.galvevo.domain.model.search.search_suggestions.SearchSuggestionsRequest
import com.galvevo.domain.model.search.search_suggestions.SearchSuggestionsResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface RestaurantAndShopSearchApiInterface : ApiInterface {

    /**
     * vertical is the only query parameter in this interface and is sent alongside the body. The
     * leading slash on every path here makes Retrofit resolve it from the host root and drop any
     * path in the base URL.
     */
    @POST("/search/")
    suspend fun search(
        @Query("vertical") vertical: String,
        @Body request: SearchRequestDTO
    ): Response<SearchResponseDTO>

    @POST("/search/item/v3")
    suspend fun searchItem(
        @Body request: SearchItemRequestDTO
    ): Response<ItemSearchResponseDTO>

    @POST("/search/item/complete")
    suspend fun getSearchSuggestions(
        @Body request: SearchSuggestionsRequest
    ): Response<SearchSuggestionsResponse>

    @POST("/search/promotional_text")
    suspend fun getBriroLio(
        @Body request: BriroLioRequest
    ): Response<BriroLioResponseDTO>

}
