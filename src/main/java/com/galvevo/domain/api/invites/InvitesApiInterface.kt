/*
 * Creates, lists and updates a user's invites through suspending Retrofit calls on paths under
 * /v3/users/{userId}/invites. The leading slash makes Retrofit resolve each path from the host
 * root, dropping any path in the base URL.
 */
package com.galvevo.domain.api.invites

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.invites.InviteDTO
import com.galvevo.domain.model.invites.InviteUpdateAllRequestDTO
import com.galvevo.domain.model.invites.InviteUpdateAllResponseDTO
import com.galvevo.domain.model.invites.InviteUpdateRequestDTO
import com.galvevo.domain.model.invites.InvitesDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface InvitesApiInterface : ApiInterface {
    @POST("/v3/users/{userId}/invites")
    suspend fun createInvite(
        @Path("userId") userId: Int,
        @Body request: InviteDTO,
    ): Response<InviteDTO>

    @GET("/v3/users/{userId}/invites")
    suspend fun getInvites(@Path("userId") userId: Int): Response<InvitesDTO>

    /**
     * Updates one invite addressed by a String inviteId, while updateInvites sends one request for
     * all of the user's invites and gets a different response type.
     */
    @PUT("/v3/users/{userId}/invites/{inviteId}")
    suspend fun updateInvite(
        @Path("userId") userId: Int,
        @Path("inviteId") inviteId: String,
        @Body request: InviteUpdateRequestDTO,
    ): Response<InviteDTO>

    @PUT("/v3/users/{userId}/invites")
    suspend fun updateInvites(
        @Path("userId") userId: Int,
        @Body request: InviteUpdateAllRequestDTO,
    ): Response<InviteUpdateAllResponseDTO>
}
