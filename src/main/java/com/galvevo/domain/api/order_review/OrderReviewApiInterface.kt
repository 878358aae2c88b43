/*
 * Covers reviewing a restaurant order and checking loyalty accounts, as suspending Retrofit calls
 * whose paths start with a slash and so resolve from the host root. fetchOrderForId and
 * reviewOrder use the same user-scoped order path, the first reading with GET and the second
 * sending an OrderReviewDTO with PUT, both returning RestaurantOrderDTO. The eBucks calls cover
 * validating an account, requesting an OTP and validating that OTP.
 */
package com.galvevo.domain.api.order_review

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.order_review.ebucks.EbucksAccountResponseDTO
import com.galvevo.domain.model.order_review.ebucks.EbucksOtpResponseDTO
import com.galvevo.domain.model.order_review.ebucks.RequestEbucksOtpDTO
import com.galvevo.domain.model.order_review.ebucks.ValidateEbucksAccountDTO
import com.galvevo.domain.model.order_review.ebucks.ValidateEbucksOtpDTO
import com.galvevo.domain.model.order_review.loyalty.LoyaltyResponseDTO
import com.galvevo.domain.model.order_review.loyalty.ValidateLoyaltyDTO
import com.galvevo.domain.model.order_review.review.OrderReviewDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface OrderReviewApiInterface : ApiInterface {
    @PUT("/v3/users/{userId}/v3/orders/{orderId}")
    suspend fun reviewOrder(
        @Path("userId") userId: Int,
        @Path("orderId") orderId: Int,
        @Body request: OrderReviewDTO,
    ): Response<RestaurantOrderDTO>

    @GET("/v3/users/{userId}/v3/orders/{orderId}")
    suspend fun fetchOrderForId(
        @Path("userId") userId: Int,
        @Path("orderId") orderId: Int,
    ): Response<RestaurantOrderDTO>

    /**
     * Checks a loyalty program through a generic verification path, separate from the
     * eBucks-specific calls below.
     */
    @POST("/loyalty-programs/verification/")
    suspend fun validateLoyalty(
        @Body request: ValidateLoyaltyDTO
    ): Response<LoyaltyResponseDTO>

    @POST("/loyalty-programs/ebucks/accounts")
    suspend fun validateEbucksAccount(
        @Body request: ValidateEbucksAccountDTO
    ): Response<EbucksAccountResponseDTO>

    @POST("/loyalty-programs/ebucks/otp")
    suspend fun requestEbucksOtp(
        @Body request: RequestEbucksOtpDTO
    ): Response<EbucksOtpResponseDTO>

    /**
     * Only the raw ResponseBody comes back, so the outcome has to be read from the status code or
     * parsed by the caller.
     */
    @POST("/loyalty-programs/ebucks/validate-otp")
    suspend fun validateEbucksOtp(
        @Body request: ValidateEbucksOtpDTO
    ): Response<ResponseBody>
}
