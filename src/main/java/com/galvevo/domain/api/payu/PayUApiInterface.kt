/*
 * Sends a card token-creation body to /tokens and returns the token data. The environment, public
 * key, API version and an optional idempotency key go in headers.
 */
package com.galvevo.domain.api.payu

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.saved_cards.PayUCreateTokenDTO
import com.galvevo.domain.model.saved_cards.PayUTokenDataDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface PayUApiInterface : ApiInterface {
    /**
     * @param apiVersion defaults to 1.3.0
     * @param idempotencyKey optional idempotency header
     */
    @POST("/tokens")
    suspend fun createToken(
        @Header("api-version") apiVersion: String = "1.3.0",
        @Header("x-payments-os-env") xPaymentsOsEnv: String,
        @Header("public-key") publicKey: String,
        @Header("idempotency-key") idempotencyKey: String? = null,
        @Body body: PayUCreateTokenDTO,
    ): Response<PayUTokenDataDTO>
}
