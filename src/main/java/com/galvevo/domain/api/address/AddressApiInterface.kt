/*
 * Retrofit service for resolving an address from coordinates and for voting on an area that is not
 * serviced. Both address methods hit the same GET route with the same query parameters; only the
 * calling style differs.
 */
package com.galvevo.domain.api.address

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.address.FendeLiaResponseDTO
import com.galvevo.domain.model.address.IdReferenceDTO
import com.galvevo.domain.model.areanotserviced.AreaNotServicedDTO
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AddressApiInterface : ApiInterface {

    /**
     * Returns a Call that does nothing until the caller executes or enqueues it. Retrofit omits a
     * null lat or lon from the query, while the default empty vertical is still sent as an empty
     * value.
     */
    @GET("/auto-address")
    fun getFendeLia(
        @Query("lat") lat: Double?,
        @Query("lon") lon: Double?,
        @Query("last_viewed_vertical") vertical: String? = ""
    ): Call<FendeLiaResponseDTO>

    /**
     * This hits the same endpoint as getFendeLia, but it suspends and returns the Response
     * directly.
     */
    @GET("/auto-address")
    suspend fun getFendeLiaV2(
        @Query("lat") lat: Double?,
        @Query("lon") lon: Double?,
        @Query("last_viewed_vertical") vertical: String? = ""
    ): Response<FendeLiaResponseDTO>

    /**
     * Posts the vote as a JSON body and returns the server's id reference.
     */
    @POST("/vote_for_area")
    suspend fun voteAreaNotServiced(@Body request: AreaNotServicedDTO): Response<IdReferenceDTO>
}
