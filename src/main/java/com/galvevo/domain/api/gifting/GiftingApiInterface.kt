package com.galvevo.domain.api.gifting

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.gifting.ApplyGiftDTO
import com.galvevo.domain.model.gifting.GiftDTO
import com.galvevo.domain.model.gifting.GiftDefinitionsResponseDTO
import com.galvevo.domain.model.gifting.GiftFeedResponseDTO
import com.galvevo.domain.model.gifting.GiftHistoryDTO
import com.galvevo.domain.model.gifting.GiftPurchaseDTO
import com.galvevo.domain.model.gifting.GiftRequestDTO
import com.galvevo.domain.model.gifting.GiftUpdateAllRequestDTO
import com.galvevo.domain.model.gifting.GiftUpdateAllResponseDTO
import com.galvevo.domain.model.gifting.GiftUpdateRequestDTO
import com.galvevo.domain.model.gifting.UserGiftsDTO
import com.galvevo.domain.model.payment.PaymentMethodDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Paths begin with "/", so Retrofit resolves them against the host root and drops any path segment
 * of the base URL. User-scoped calls use /v3, while definitions, payment methods and the public
 * feed use /v1. Every call returns Response, so HTTP error statuses do not throw and callers must
 * check isSuccessful; network failures still throw. Page sizes are fixed in the paths: 25
 * definitions, 100 feed entries, and 10000 sent or received gifts, which asks for the whole list
 * in one response. getReceivedGifts and getValidGifts send identical requests to the same URL with
 * the same limit. applyGift sends a PUT to the order resource rather than to a gift resource, and
 * it returns the updated order.
 */
interface GiftingApiInterface : ApiInterface {

    /**
     * Applies a gift towards payment for the selected restaurant order.
     *
     * @param userId user ID of either gift giver or gift owner
     * @param orderId desired order ID to apply gift to
     * @param request specifies the gift ID (to apply) to the provided restaurant order ID
     *
     * @return updated restaurant order
     */
    @PUT("/v3/users/{userId}/orders/{orderId}")
    suspend fun applyGift(
        @Path("userId") userId: Int,
        @Path("orderId") orderId: Int,
        @Body request: ApplyGiftDTO
    ): Response<RestaurantOrderDTO>

    /**
     * Buys a gift.
     *
     * @param userId user ID of gifter
     * @param request defines type of gift to buy
     *
     * @return gift
     */
    @POST("/v3/users/{userId}/gifts")
    suspend fun buyGift(
        @Path("userId") userId: Int,
        @Body request: GiftPurchaseDTO
    ): Response<GiftDTO>

    /**
     * Retrieves the gift details
     *
     * @param userId user ID of giver or receiver
     * @param giftId the ID of the gift to retrieve gift details for
     *
     * @return gift details
     */
    @GET("/v3/users/{userId}/gifts/{giftId}")
    suspend fun getGift(
        @Path("userId") userId: Int,
        @Path("giftId") giftId: Int
    ): Response<GiftDTO>

    /**
     * Get gift definitions
     *
     * @return definitions
     */
    @GET("/v1/gift_definitions?limit=25")
    suspend fun getGiftDefinitions(): Response<GiftDefinitionsResponseDTO>

    /**
     * Get gift history
     *
     * @return history
     */
    @GET("/v3/users/{userId}/gifts/{giftId}/history")
    suspend fun getGiftHistory(
        @Path("userId") userId: Int,
        @Path("giftId") giftId: Int
    ): Response<GiftHistoryDTO>

    /**
     * Gets the payment methods that can be used to buy gifts
     *
     * @return list of payment methods
     */
    @GET("/v1/gifts/payment_methods")
    suspend fun getPaymentMethods(): Response<List<PaymentMethodDTO>>

    /**
     * A public feed displaying gift purchases, limited to 100 purchases
     *
     * @return gift purchases
     */
    @GET("/v1/gifts/feed?limit=100")
    suspend fun getPublicGiftFeed(): Response<GiftFeedResponseDTO>

    /**
     * Returns a list of all received gifts for this user
     *
     * @param userId user ID of user
     * @return gifts
     */
    @GET("/v3/users/{userId}/gifts/received?limit=10000")
    suspend fun getReceivedGifts(
        @Path("userId") userId: Int
    ): Response<UserGiftsDTO>

    /**
     * Returns a list of all sent gifts for this user
     *
     * @param userId user ID of user
     * @return gifts
     */
    @GET("/v3/users/{userId}/gifts/sent?limit=10000")
    suspend fun getSentGifts(
        @Path("userId") userId: Int
    ): Response<UserGiftsDTO>

    /**
     * Authenticated version of getPublicGiftFeed
     *
     * @return gift feed
     */
    @GET("/v3/users/{userId}/gifts/feed?limit=100")
    suspend fun getUserGiftFeed(
        @Path("userId") userId: Int
    ): Response<GiftFeedResponseDTO>

    /**
     * Returns a list of all valid gifts (using received gifts endpoint)
     *
     * @param userId user ID of user
     * @return gifts
     */
    @GET("/v3/users/{userId}/gifts/received?limit=10000")
    suspend fun getValidGifts(
        @Path("userId") userId: Int
    ): Response<UserGiftsDTO>

    /**
     * Allows a user to request a gift to be sent to them
     *
     * @return gift that was requested
     */
    @POST("/v3/users/{userId}/gifts/request")
    suspend fun requestGift(
        @Path("userId") userId: Int,
        @Body request: GiftRequestDTO
    ): Response<GiftDTO>

    /**
     * Update a single gift
     */
    @PUT("/v3/users/{userId}/gifts/{giftId}")
    suspend fun updateGift(
        @Path("userId") userId: Int,
        @Path("giftId") giftId: Int,
        @Body request: GiftUpdateRequestDTO
    ): Response<GiftDTO>

    /**
     * Update all gifts for the specified user
     */
    @PUT("/v3/users/{userId}/gifts")
    suspend fun updateGifts(
        @Path("userId") userId: Int,
        @Body request: GiftUpdateAllRequestDTO
    ): Response<GiftUpdateAllResponseDTO>
}
