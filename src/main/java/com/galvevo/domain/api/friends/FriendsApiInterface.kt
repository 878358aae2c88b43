/*
 * Declares a Retrofit suspend call that loads one user's friends as a FriendsDTO.
 */
package com.galvevo.domain.api.friends

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.friends.FriendsDTO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface FriendsApiInterface : ApiInterface {

    /**
     * The limit is fixed at 100 in the path, and no paging parameter is exposed.
     */
    @GET("/v3/users/{userId}/friends?limit=100")
    suspend fun getFriends(
        @Path("userId") userId: Int
    ): Response<FriendsDTO>
}
