/*
 * Declares the Retrofit wallet calls keyed by user id. One reads the wallet for a given type path
 * segment, and the other POSTs a refund request.
 */
package com.galvevo.domain.api.wallet

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.wallet.WalletDTO
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface WalletApiInterface : ApiInterface {

    @GET("/v3/users/{userId}/wallet/{type}")
    suspend fun getWalletRefunds(@Path("userId") userId: Int, @Path("type") type: String): Response<WalletDTO>

    /**
     * Returns the unparsed ResponseBody, which the caller must read and close.
     */
    @POST("/v3/users/{userId}/wallet/refunds")
    suspend fun requestRefund(@Path("userId") userId: Int): Response<ResponseBody>

}
