/*
 * Retrofit service for courier chat: fetching configuration, signing up for chat credentials,
 * removing a device token, and starting chat on an order.
 */
package com.galvevo.domain.api.chat

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.chat.ChatAuthRequestDTO
import com.galvevo.domain.model.chat.ChatAuthResponseDTO
import com.galvevo.domain.model.chat.ChatConfigResponseDTO
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ChatApiInterface : ApiInterface {

    @GET("/courier-chat/config")
    suspend fun fetchChatConfig(): Response<ChatConfigResponseDTO>

    /**
     * Signup and token removal post the same request DTO type.
     */
    @POST("/courier-chat/signup")
    suspend fun fetchChatAuthentication(@Body authRequest: ChatAuthRequestDTO): Response<ChatAuthResponseDTO>

    @POST("/courier-chat/remove-token")
    suspend fun removeDeviceToken(@Body authRequest: ChatAuthRequestDTO): Response<ResponseBody>

    /**
     * Response<Void> carries no body, so success can only be read from the status code.
     */
    @POST("/v3/users/{userId}/orders/{orderId}/init-courier-chat")
    suspend fun initChat(@Path("userId") userId: Int, @Path("orderId") orderId: Int): Response<Void>
}
