/*
 * Retrofit service for listing, deleting and updating a user's saved cards. Every route sits under
 * /v3/users/{userId}/saved_cards; delete and update also name one card by its uuid path segment.
 */
package com.galvevo.domain.api.cards

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.cards.SavedCardDTO
import com.galvevo.domain.model.cards.SavedCardsResponseDTO
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface SavedCardsApiInterface : ApiInterface {

    /**
     * Page size and provider are sent as query parameters, so both are required here.
     */
    @GET("/v3/users/{userId}/saved_cards")
    suspend fun fetchSavedCards(
        @Path("userId") userId: Int,
        @Query("limit") limit: Int,
        @Query("provider") provider: String
    ): Response<SavedCardsResponseDTO>

    /**
     * Returns a raw ResponseBody, so callers judge success from the status code.
     */
    @DELETE("/v3/users/{userId}/saved_cards/{uuid}")
    suspend fun deleteSavedCard(
        @Path("userId") userId: Int,
        @Path("uuid") uuid: String
    ): Response<ResponseBody>

    /**
     * Sends the full card as the PUT body and returns the server's updated copy.
     */
    @PUT("/v3/users/{userId}/saved_cards/{uuid}")
    suspend fun updateSavedCard(
        @Path("userId") userId: Int,
        @Path("uuid") uuid: String,
        @Body savedCard: SavedCardDTO
    ): Response<SavedCardDTO>
}
