/*
 * Sends a grocery search as a JSON request body to one POST endpoint, with a display_combos flag
 * that Retrofit writes into the query string as true or false.
 */
package com.galvevo.domain.api.grocery_search

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.search.grocery.GrocerySearchRequestDTO
import com.galvevo.domain.model.search.grocery.GrocerySearchResponseDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface GrocerySearchApiInterface : ApiInterface {
    @POST("grocery/search/")
    suspend fun search(
        @Body request: GrocerySearchRequestDTO,
        @Query("display_combos") displayCombos: Boolean
        ):
            Response<GrocerySearchResponseDTO>
}
