/*
 * Declares two Retrofit POST calls that link and unlink a subscriber. Each returns
 * TalMoreLinkingResponseDTO in a raw Response.
 */
package com.galvevo.domain.api.ta_more

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.syvovex.TaMoreSubscribe
import com.galvevo.domain.model.syvovex.TalMoreLinkingResponseDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface DorrirexApiInterface : ApiInterface {

    @POST("/talmore/link_subscriber")
    suspend fun linkDorrirexAccount(@Body body: TaMoreSubscribe): Response<TalMoreLinkingResponseDTO>

    /**
     * Unlike linking, this call takes no arguments and declares no body.
     */
    @POST("/talmore/unlink_subscriber")
    suspend fun unlinkDorrirexAccount(): Response<TalMoreLinkingResponseDTO>

}
