/*
 * Declares the Retrofit calls for accounts, friends, invites, gifts, orders, saved cards, menus,
 * landing content, search, loyalty programs and courier chat. Every path begins with "/", so it
 * resolves from the host root and ignores any path on the base URL. Each method returns a lazy
 * Call: nothing is sent until the caller executes or enqueues it, and one Call runs only once, so
 * a retry needs clone(). Several methods send the same request under different names, or differ
 * only in their body class. The JsonElement results hand an unparsed Gson tree to the caller.
 */
package com.galvevo.food.core.mrDFoodApi.interfaces

import auth.NoAuthRequired
import com.google.gson.JsonElement
import com.galvevo.domain.model.address.FendeLiaResponseDTO
import com.galvevo.domain.model.order.invoice.ResendInvoiceDTO
import com.galvevo.domain.model.order.list.OrderListDTO
import com.galvevo.domain.model.order_review.ebucks.EbucksAccountResponseDTO
import com.galvevo.domain.model.order_review.ebucks.EbucksOtpResponseDTO
import com.galvevo.domain.model.order_review.ebucks.RequestEbucksOtpDTO
import com.galvevo.domain.model.order_review.ebucks.ValidateEbucksAccountDTO
import com.galvevo.domain.model.order_review.ebucks.ValidateEbucksOtpDTO
import com.galvevo.domain.model.order_review.loyalty.LoyaltyResponseDTO
import com.galvevo.domain.model.order_review.loyalty.ValidateLoyaltyDTO
import com.galvevo.food.core.datamodel.dto.order.ConfirmPaymentDTO
import com.galvevo.domain.model.ratings.RatingSubmitDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.domain.model.search.SearchRequestDTO
import com.galvevo.domain.model.search.SearchResponseDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.domain.model.user.UserRegistrationDTO
import com.galvevo.food.core.datamodel.dto.IdReferenceDTO
import com.galvevo.food.core.datamodel.dto.areanotserviced.AreaNotServicedDTO
import com.galvevo.food.core.datamodel.dto.exposure.ExposureBrandDTO
import com.galvevo.food.core.datamodel.dto.exposure.ExposureRestaurantDTO
import com.galvevo.food.core.datamodel.dto.friends.ContactsDTO
import com.galvevo.food.core.datamodel.dto.friends.FriendDTO
import com.galvevo.food.core.datamodel.dto.friends.FriendsDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftDefinitionsResponseDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftFeedResponseDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftHistoryDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftPurchaseDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftRequestDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftUpdateAllRequestDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftUpdateAllResponseDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftUpdateRequestDTO
import com.galvevo.food.core.datamodel.dto.gifting.UserGiftsDTO
import com.galvevo.food.core.datamodel.dto.invites.InviteContactsDTO
import com.galvevo.food.core.datamodel.dto.invites.InviteDTO
import com.galvevo.food.core.datamodel.dto.invites.InviteUpdateAllRequestDTO
import com.galvevo.food.core.datamodel.dto.invites.InviteUpdateAllResponseDTO
import com.galvevo.food.core.datamodel.dto.invites.InviteUpdateRequestDTO
import com.galvevo.food.core.datamodel.dto.invites.InvitesDTO
import com.galvevo.food.core.datamodel.dto.menu.MenuDTO
import com.galvevo.food.core.datamodel.dto.order.ApplyGiftDto
import com.galvevo.food.core.datamodel.dto.order.OrderApplyCouponDTO
import com.galvevo.food.core.datamodel.dto.order.OrderApplyWiCodeDTO
import com.galvevo.food.core.datamodel.dto.order.PaymentDTO
import com.galvevo.food.core.datamodel.dto.order.SavedCardsResponseDTO
import com.galvevo.food.core.datamodel.dto.reviews.RestaurantReviewsDTO
import com.galvevo.food.core.datamodel.dto.user.ChatAuthRequestDTO
import com.galvevo.food.core.datamodel.dto.user.ChatAuthResponseDTO
import com.galvevo.food.core.datamodel.dto.user.ChatConfigResponseDTO
import com.galvevo.food.core.datamodel.dto.user.ResetPasswordDTO
import com.galvevo.food.core.datamodel.dto.user.UpdatePasswordDTO
import com.galvevo.food.core.datamodel.dto.user.UserSmartShopperRequestDTO
import com.galvevo.food.core.datamodel.dto.user.ValidateEmailRequestDTO
import com.galvevo.domain.model.user.ValidateEmailResponseDTO
import com.galvevo.food.core.datamodel.dto.wallet.WalletDTO
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Because it extends the domain ApiInterface, a proxy of this type also carries every call that
 * parent declares.
 */
interface ApiInterface : com.galvevo.domain.api.ApiInterface {

    /**
     * This is the only call in this interface with the NoAuthRequired marker.
     */
    @NoAuthRequired
    @POST("/v3/users/login-flow")
    fun validateEmail(@Body email: ValidateEmailRequestDTO): Call<ValidateEmailResponseDTO>

    /**
     * The caller supplies the whole Authorization header value, and it is sent unchanged. No other
     * method in this interface sets a header itself.
     */
    @GET("/v3/authenticated-user")
    fun loginUser(@Header("Authorization") credentials: String): Call<UserDTO>

    @POST("/v3/users")
    fun registerUser(@Body user: UserRegistrationDTO): Call<UserDTO>

    @POST("/v3/users/passwordresetrequest")
    fun resetPassword(@Body email: ResetPasswordDTO): Call<UserDTO>

    /**
     * Retrofit writes the Int as decimal text in the path, so userId 42 requests /v3/users/42.
     */
    @GET("/v3/users/{userId}")
    fun getUser(@Path("userId") userId: Int): Call<UserDTO>

    /**
     * The limit of 100 is fixed in the path and there is no offset parameter, so only one page of
     * at most 100 friends is requested.
     */
    @GET("/v3/users/{userId}/friends?limit=100")
    fun getFriends(@Path("userId") userId: Int): Call<FriendsDTO>

    @GET("/v3/users/{userId}/gifts/feed?limit=100")
    fun getUserGiftFeed(@Path("userId") userId: Int): Call<GiftFeedResponseDTO>

    /**
     * This is the same feed shape as getUserGiftFeed, but it is read from the /v1 path with no
     * user id.
     */
    @GET("/v1/gifts/feed?limit=100")
    fun getPublicGiftFeed(): Call<GiftFeedResponseDTO>

    @GET("/v3/users/{userId}/friends/{friendId}")
    fun getFriend(@Path("userId") userId: Int, @Path("friendId") friendId: Int): Call<FriendDTO>

    @POST("/v3/users/{userId}/contacts")
    fun uploadContacts(@Path("userId") userId: Int, @Body contacts: InviteContactsDTO): Call<ContactsDTO>

    /**
     * The fixed sort:id=desc query stays in place and Retrofit appends limit. For example, userId
     * 7 and limit 20 ask for user 7's orders, newest id first, with limit=20.
     */
    @GET("/v3/users/{userId}/v2/orders?sort:id=desc")
    fun fetchOrderHistory(@Path("userId") userId: Int, @Query("limit") limit: Int): Call<OrderListDTO>

    /**
     * fetchOrderStatus, fetchRatingInfo and validateOrderPayment all send this same GET. Only the
     * method name tells the call sites apart.
     */
    @GET("/v3/users/{userId}/v2/orders/{orderId}")
    fun fetchOrderStatus(@Path("userId") userId: Int, @Path("orderId") orderId: Int): Call<RestaurantOrderDTO>

    @GET("/v3/users/{userId}/v2/orders/{orderId}")
    fun fetchRatingInfo(@Path("userId") userId: Int, @Path("orderId") orderId: Int): Call<RestaurantOrderDTO>

    /**
     * Unlike the other PUTs on this order path, this one adds the fixed query type=rating.
     */
    @PUT("/v3/users/{userId}/v2/orders/{orderId}?type=rating")
    fun submitRating(@Path("userId") userId: Int, @Path("orderId") orderId: Int, @Body rating: RatingSubmitDTO): Call<RestaurantOrderDTO>

    @GET("/v3/users/{userId}/v2/orders/{orderId}")
    fun validateOrderPayment(@Path("userId") userId: Int, @Path("orderId") orderId: Int): Call<RestaurantOrderDTO>

    /**
     * This is the only order call on the v3 orders segment. Every other order call uses v2.
     */
    @PUT("/v3/users/{userId}/v3/orders/{orderId}")
    fun confirmOrderPayment(@Path("userId") userId: Int, @Path("orderId") orderId: Int, @Body confirmation: ConfirmPaymentDTO): Call<RestaurantOrderDTO>

    /**
     * applyWiCode, applyCoupon and applyGift all PUT to one URL, and only the class of the JSON
     * body differs.
     */
    @PUT("/v3/users/{userId}/v2/orders/{orderId}")
    fun applyWiCode(@Path("userId") userId: Int, @Path("orderId") orderId: Int, @Body wiCode: OrderApplyWiCodeDTO): Call<RestaurantOrderDTO>

    @PUT("/v3/users/{userId}/v2/orders/{orderId}")
    fun applyCoupon(@Path("userId") userId: Int, @Path("orderId") orderId: Int, @Body coupon: OrderApplyCouponDTO): Call<RestaurantOrderDTO>

    @PUT("/v3/users/{userId}/v2/orders/{orderId}")
    fun applyGift(@Path("userId") userId: Int, @Path("orderId") orderId: Int, @Body giftApply: ApplyGiftDto): Call<RestaurantOrderDTO>

    /**
     * The limit of 25 is fixed, and no offset is offered.
     */
    @GET("/v3/users/{userId}/saved_cards?limit=25")
    fun fetchSavedCards(@Path("userId") userId: Int): Call<SavedCardsResponseDTO>

    /**
     * The card uuid is a String path segment that Retrofit URL-encodes. The reply comes back as a
     * raw ResponseBody with no parsed DTO.
     */
    @DELETE("/v3/users/{userId}/saved_cards/{uuid}")
    fun deleteSavedCard(@Path("userId") userId: Int, @Path("uuid") uuid: String): Call<ResponseBody>

    /**
     * updateUser, updateUserSmartShopper and updatePassword all PUT to the same user URL. They
     * differ only in the body class.
     */
    @PUT("/v3/users/{userId}")
    fun updateUser(@Path("userId") userId: Int, @Body user: UserDTO): Call<UserDTO>

    @PUT("/v3/users/{userId}")
    fun updateUserSmartShopper(@Path("userId") userId: Int, @Body user: UserSmartShopperRequestDTO): Call<UserDTO>

    @PUT("/v3/users/{userId}")
    fun updatePassword(@Path("userId") userId: Int, @Body password: UpdatePasswordDTO): Call<UserDTO>

    @POST("/v3/users/{userId}/invites")
    fun createInvite(@Path("userId") userId: Int, @Body invite: InviteDTO): Call<InviteDTO>

    /**
     * Unlike the numeric ids elsewhere in this interface, inviteId is a String.
     */
    @PUT("/v3/users/{userId}/invites/{inviteId}")
    fun updateInvite(@Path("userId") userId: Int, @Path("inviteId") inviteId: String, @Body invite: InviteUpdateRequestDTO): Call<InviteDTO>

    /**
     * This is the bulk form: one PUT on the invites collection with an all-request body, in place
     * of one call per inviteId.
     */
    @PUT("/v3/users/{userId}/invites")
    fun updateInvites(@Path("userId") userId: Int, @Body invite: InviteUpdateAllRequestDTO): Call<InviteUpdateAllResponseDTO>

    @GET("/v3/users/{userId}/invites")
    fun getInvites(@Path("userId") userId: Int): Call<InvitesDTO>

    @POST("/v3/users/{userId}/gifts")
    fun buyGift(@Path("userId") userId: Int, @Body giftPurchase: GiftPurchaseDTO): Call<GiftDTO>

    @GET("/v3/users/{userId}/gifts/{giftId}")
    fun getGift(@Path("userId") userId: Int, @Path("giftId") giftId: Int): Call<GiftDTO>

    @GET("/v3/users/{userId}/gifts/{giftId}/history")
    fun getGiftHistory(@Path("userId") userId: Int, @Path("giftId") giftId: Int): Call<GiftHistoryDTO>

    @PUT("/v3/users/{userId}/gifts/{giftId}")
    fun updateGift(@Path("userId") userId: Int, @Path("giftId") giftId: Int, @Body gift: GiftUpdateRequestDTO): Call<GiftDTO>

    @POST("/v3/users/{userId}/gifts/request")
    fun requestGift(@Path("userId") userId: Int, @Body giftRequestDTO: GiftRequestDTO): Call<GiftDTO>

    /**
     * The limit of 10000 is written into the path, so all sent gifts up to that count come back in
     * a single response.
     */
    @GET("/v3/users/{userId}/gifts/sent?limit=10000")
    fun getSentGifts(@Path("userId") userId: Int): Call<UserGiftsDTO>

    @GET("/v3/users/{userId}/gifts/received?limit=10000")
    fun getReceivedGifts(@Path("userId") userId: Int): Call<UserGiftsDTO>

    @GET("/v3/users/{userId}/wallet/refunds")
    fun getWalletRefunds(@Path("userId") userId: Int): Call<WalletDTO>

    /**
     * The gift definitions need no user id and are capped at 25 by the fixed query.
     */
    @GET("/v1/gift_definitions?limit=25")
    fun getGiftDefinitions(): Call<GiftDefinitionsResponseDTO>

    /**
     * getValidGifts sends exactly the same request as getReceivedGifts.
     */
    @GET("/v3/users/{userId}/gifts/received?limit=10000")
    fun getValidGifts(@Path("userId") userId: Int): Call<UserGiftsDTO>

    @PUT("/v3/users/{userId}/gifts")
    fun updateGifts(@Path("userId") userId: Int, @Body invite: GiftUpdateAllRequestDTO): Call<GiftUpdateAllResponseDTO>

    /**
     * Kotlin fills in the defaults before Retrofit sees the call. generate_virtual_ids is always
     * sent because it is non-null, and a null slug or variant_name is left out. So getMenu(12)
     * requests /v2/menus/12?generate_virtual_ids=false. The result type is nullable.
     */
    @GET("/v2/menus/{menuId}")
    fun getMenu(
        @Path("menuId") menuId: Int,
        @Query("generate_virtual_ids") generateVirtualIds: Boolean = false,
        @Query("slug") itemSlug: String? = null,
        @Query("variant_name") itemVariantName: String? = null
    ): Call<MenuDTO?>

    /**
     * The exposure preview calls sit outside the versioned prefixes. The brand group is a String
     * path segment, not an Int.
     */
    @GET("/exposure/preview/menus/{menuId}")
    fun getExposureMenu(@Path("menuId") menuId: Int): Call<MenuDTO>

    @GET("/exposure/preview/restaurants/{restaurantId}")
    fun getExposureRestaurant(@Path("restaurantId") restaurantId: Int): Call<ExposureRestaurantDTO>

    @GET("/exposure/preview/brands/{group}")
    fun getExposureGroup(@Path("group") group: String): Call<ExposureBrandDTO>

    /**
     * This overload locates the user by location_id. Latitude, longitude and location_id are
     * always sent, while filters and sponsored are dropped when null.
     */
    @GET("/landing-items/v7/")
    fun getLandingV3Items(
        @Query("vertical") vertical: String,
        @Query("lat") latitude: Double,
        @Query("lon") longitude: Double,
        @Query("primary_food_filter") primaryFoodFilter: String? = null,
        @Query("secondary_filters") secondaryFoodFilters: String? = null,
        @Query("location_id") locationId: Int,
        @Query("sponsored") sponsoredPopularBrands: Boolean? = null)
    : Call<JsonElement>

    /**
     * This overload shares the path and the first five parameters with the one above, but has no
     * location_id. The six address parameters have no defaults, so a call must pass each one, null
     * or not, and null ones are left out of the query. Supplying either locationId or the address
     * fields is what picks the overload.
     */
    @GET("/landing-items/v7/")
    fun getLandingV3Items(@Query("vertical") vertical: String,
                          @Query("lat") latitude: Double,
                          @Query("lon") longitude: Double,
                          @Query("primary_food_filter") primaryFoodFilter: String? = null,
                          @Query("secondary_filters") secondaryFoodFilters: String? = null,
                          @Query("street_number") streetNumber: String?,
                          @Query("street_name") streetName: String?,
                          @Query("suburb") suburb: String?,
                          @Query("postal_code") postalCode: String?,
                          @Query("town") town: String?,
                          @Query("province") province: String?,
                          @Query("sponsored") sponsoredPopularBrands: Boolean? = null
    ) : Call<JsonElement>

    /**
     * All three parameters are nullable. With all of them null, the request is a bare
     * /auto-address.
     */
    @GET("/auto-address")
    fun getFendeLia(
        @Query("lat") lat: Double?,
        @Query("lon") lon: Double?,
        @Query("last_viewed_vertical") vertical: String?
    ): Call<FendeLiaResponseDTO>

    /**
     * The fixed limit=10 and offset=0 mean only the first ten ratings of the given restaurant are
     * asked for.
     */
    @GET("/ratings?limit=10&offset=0")
    fun getReviews(@Query("restaurant_id") restaurantId: Int): Call<RestaurantReviewsDTO>

    @GET
    fun getDynamic(@Url url: String): Call<JsonElement>

    /**
     * The vertical query is omitted when it is null. The search criteria travel in the POST body.
     */
    @POST("/search/")
    fun searchRestaurants(
        @Query("vertical") vertical: String?,
        @Body searchRequest: SearchRequestDTO
    ): Call<SearchResponseDTO>

    @POST("/vote_for_area")
    fun voteAreaNotServiced(@Body areaNotServicedVote: AreaNotServicedDTO) : Call<IdReferenceDTO>

    /**
     * This POST carries no body. The user id in the path is the only input.
     */
    @POST("/v3/users/{userId}/wallet/refunds")
    fun requestRefund(@Path("userId") userId: Int): Call<ResponseBody>

    /**
     * This path sits at the host root under orders, not under a user, so only the order id and the
     * body identify the request.
     */
    @POST("/orders/{orderId}/invoice-event")
    fun resendInvoice(@Path("orderId") orderId: Int, @Body invoiceRequest: ResendInvoiceDTO): Call<ResponseBody>

    /**
     * REQUEST EBUCKS OTP
     */
    @POST("/loyalty-programs/ebucks/otp")
    fun requestEbucksOtp(@Body otpRequest: RequestEbucksOtpDTO): Call<EbucksOtpResponseDTO>

    /**
     * VALIDATE EBUCKS OTP
     */
    @POST("/loyalty-programs/ebucks/validate-otp")
    fun validateEbucksOtp(@Body otpRequest: ValidateEbucksOtpDTO): Call<ResponseBody>

    /**
     * VALIDATE EBUCKS ACCOUNT
     */
    @POST("/loyalty-programs/ebucks/accounts")
    fun validateEbucksAccount(@Body loyalty: ValidateEbucksAccountDTO): Call<EbucksAccountResponseDTO>

    /**
     * VALIDATE LOYALTY ACCOUNT
     */
    @POST("/loyalty-programs/verification/")
    fun validateLoyalty(@Body loyalty: ValidateLoyaltyDTO): Call<LoyaltyResponseDTO>

    /**
     * The reply must be a top-level JSON array, because it is read straight into a List.
     */
    @GET("/v1/gifts/payment_methods")
    fun getPaymentMethods(): Call<List<PaymentDTO.PaymentMethodDTO>>

    /**
     * This sends the same ChatAuthRequestDTO that removeDeviceToken posts to the remove-token
     * path.
     */
    @POST("/courier-chat/signup")
    fun fetchChatAuthentication(@Body authRequest: ChatAuthRequestDTO): Call<ChatAuthResponseDTO>

    @GET("/courier-chat/config")
    fun fetchChatConfig(): Call<ChatConfigResponseDTO>

    /**
     * Because the type is Call<Void>, any reply body is not parsed, and the outcome is known only
     * from the HTTP response.
     */
    @POST("/v3/users/{userId}/v2/orders/{orderId}/init-courier-chat")
    fun initChat(@Path("userId") userId: Int, @Path("orderId") orderId: Int): Call<Void>

    @POST("/courier-chat/remove-token")
    fun removeDeviceToken(@Body authRequest: ChatAuthRequestDTO): Call<ResponseBody>

}
