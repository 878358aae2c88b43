/*
 * Declares the app's REST calls as a Retrofit interface, grouped by area: user accounts and wallet
 * refunds, exposure previews, menus, landing items, orders and payments, saved cards, search,
 * courier chat, gifts, friends, invites, reviews, area voting and loyalty programs. Retrofit
 * generates the implementation. Each method only describes a request, and nothing is sent until
 * the returned Call is executed or enqueued. Bodies are DTOs serialized by the converter the
 * Retrofit instance was built with, and path and query values come from annotated parameters.
 * Fixed query strings such as sort orders and limits are written straight into the paths, and
 * Retrofit appends any @Query values after them.
 */
package com.galvevo.food.core.mrDFoodApi;

import com.galvevo.food.core.datamodel.dto.IdReferenceDTO;
import com.galvevo.food.core.datamodel.dto.areanotserviced.AreaNotServicedDTO;
import com.galvevo.food.core.datamodel.dto.exposure.ExposureBrandDTO;
import com.galvevo.food.core.datamodel.dto.friends.ContactsDTO;
import com.galvevo.food.core.datamodel.dto.friends.FriendDTO;
import com.galvevo.food.core.datamodel.dto.friends.FriendsDTO;
import com.galvevo.food.core.datamodel.dto.gifting.GiftDTO;
import com.galvevo.food.core.datamodel.dto.gifting.GiftDefinitionsResponseDTO;
import com.galvevo.food.core.datamodel.dto.gifting.GiftFeedResponseDTO;
import com.galvevo.food.core.datamodel.dto.gifting.GiftHistoryDTO;
import com.galvevo.food.core.datamodel.dto.gifting.GiftPurchaseDTO;
import com.galvevo.food.core.datamodel.dto.gifting.GiftRequestDTO;
import com.galvevo.food.core.datamodel.dto.gifting.GiftUpdateAllRequestDTO;
import com.galvevo.food.core.datamodel.dto.gifting.GiftUpdateAllResponseDTO;
import com.galvevo.food.core.datamodel.dto.gifting.GiftUpdateRequestDTO;
import com.galvevo.food.core.datamodel.dto.gifting.UserGiftsDTO;
import com.galvevo.food.core.datamodel.dto.invites.InviteContactsDTO;
import com.galvevo.food.core.datamodel.dto.invites.InviteDTO;
import com.galvevo.food.core.datamodel.dto.invites.InviteUpdateAllRequestDTO;
import com.galvevo.food.core.datamodel.dto.invites.InviteUpdateAllResponseDTO;
import com.galvevo.food.core.datamodel.dto.invites.InviteUpdateRequestDTO;
import com.galvevo.food.core.datamodel.dto.invites.InvitesDTO;
import com.galvevo.food.core.datamodel.dto.landingItem.LandingListDTO;
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantDTO;
import com.galvevo.food.core.datamodel.dto.menu.MenuDTO;
import com.galvevo.food.core.datamodel.dto.order.ApplyGiftDto;
import com.galvevo.food.core.datamodel.dto.order.ConfirmPaymentDTO;
import com.galvevo.food.core.datamodel.dto.order.EbucksAccountResponseDTO;
import com.galvevo.food.core.datamodel.dto.order.EbucksOtpResponseDTO;
import com.galvevo.food.core.datamodel.dto.order.LoyaltyResponseDTO;
import com.galvevo.food.core.datamodel.dto.order.OrderApplyCouponDTO;
import com.galvevo.food.core.datamodel.dto.order.OrderApplyWiCodeDTO;
import com.galvevo.food.core.datamodel.dto.order.OrderListDTO;
import com.galvevo.food.core.datamodel.dto.order.OrderResponseDTO;
import com.galvevo.food.core.datamodel.dto.order.OrderReviewDTO;
import com.galvevo.food.core.datamodel.dto.order.PaymentDTO;
import com.galvevo.food.core.datamodel.dto.order.RequestEbucksOtpDTO;
import com.galvevo.food.core.datamodel.dto.order.ResendInvoiceDTO;
import com.galvevo.food.core.datamodel.dto.order.SavedCardsResponseDTO;
import com.galvevo.food.core.datamodel.dto.order.ValidateEbucksAccountDTO;
import com.galvevo.food.core.datamodel.dto.order.ValidateEbucksOtpDTO;
import com.galvevo.food.core.datamodel.dto.order.ValidateLoyaltyDTO;
import com.galvevo.food.core.datamodel.dto.order.create.OrderCreationDTO;
import com.galvevo.food.core.datamodel.dto.ratings.RatingRequestDTO;
import com.galvevo.food.core.datamodel.dto.ratings.RatingSubmitDTO;
import com.galvevo.food.core.datamodel.dto.reviews.RestaurantReviewsDTO;
import com.galvevo.food.core.datamodel.dto.search.SearchRequestDTO;
import com.galvevo.food.core.datamodel.dto.search.SearchResponseDTO;
import com.galvevo.food.core.datamodel.dto.user.ChatAuthRequestDTO;
import com.galvevo.food.core.datamodel.dto.user.ChatAuthResponseDTO;
import com.galvevo.food.core.datamodel.dto.user.ChatConfigResponseDTO;
import com.galvevo.food.core.datamodel.dto.user.ResetPasswordDTO;
import com.galvevo.food.core.datamodel.dto.user.UpdatePasswordDTO;
import com.galvevo.food.core.datamodel.dto.user.UserDTO;
import com.galvevo.food.core.datamodel.dto.user.UserRegistrationDTO;
import com.galvevo.food.core.datamodel.dto.wallet.WalletDTO;

import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Several methods share one verb and URL and differ only in types. PUT on an order serves payment
 * confirmation, gifts, coupons and Wi codes, and PUT on a user serves both profile and password
 * updates. GET on an order is mapped to either OrderResponseDTO or RatingRequestDTO. Every path
 * starts with a slash, which Retrofit resolves against the host root, dropping any path part of
 * the base URL. loginUser takes the whole Authorization header value from its caller. A Call runs
 * only once, so a retry needs clone().
 */
public interface
ApiInterface {

    /* **********************************************************************************
    *    USER
    *******************************************************************************/

    // user login
    @GET("/v3/authenticated-user")
    Call<com.galvevo.domain.model.user.UserDTO> loginUser(@Header("Authorization") String basicAuth);

    // Registering user account
    @POST("/v3/users")
    Call<com.galvevo.domain.model.user.UserDTO> registerUser(@Body UserRegistrationDTO user);

    // Reset user password
    @POST("/v3/users/passwordresetrequest")
    Call<com.galvevo.domain.model.user.UserDTO> resetPassword(@Body ResetPasswordDTO resetPasswordDTO);

    // Get profile of user
    @GET("/v3/users/{userId}")
    Call<com.galvevo.domain.model.user.UserDTO> getUser(@Path("userId") int userId);

    // update user
    @PUT("/v3/users/{userId}")
    Call<com.galvevo.domain.model.user.UserDTO> updateUser(@Path("userId") int userId, @Body UserDTO user);

    /**
     * Shares its path with requestRefund: GET reads the refund wallet, while POST asks for a
     * refund.
     */
    @GET("/v3/users/{userId}/wallet/refunds")
    Call<WalletDTO> getWalletRefunds(@Path("userId") int userId);

    /**
     * Sends no body. The ResponseBody comes back unconverted, so the caller must read or close it
     * to release the connection.
     */
    @POST("/v3/users/{userId}/wallet/refunds")
    Call<ResponseBody> requestRefund(@Path("userId") int userId);

    // Update an authenticated user's password
    @PUT("/v3/users/{userId}")
    Call<com.galvevo.domain.model.user.UserDTO> updatePassword(@Path("userId") int userId, @Body UpdatePasswordDTO passwordDTO);

    /* **********************************************************************************
    *    EXPOSURE PREVIEW
    *******************************************************************************/

    //      Get a menu
    @GET("/exposure/preview/menus/{menuId}")
    Call<MenuDTO> getExposureMenu(@Path("menuId") int menuId);

    //      Get a restaurant
    @GET("/exposure/preview/restaurants/{restaurantId}")
    Call<RestaurantDTO> getExposureRestaurant(@Path("restaurantId") int restaurantId);

    //      Get a group of brands
    @GET("/exposure/preview/brands/{group}")
    Call<ExposureBrandDTO> getExposureGroup(@Path("group") String campaignName);


    /* **********************************************************************************
    *    MENU
    *******************************************************************************/

    // Get menu by id
    @GET("/v2/menus/{menuId}")
    Call<MenuDTO> getMenu(@Path("menuId") int menuId);

    /* **********************************************************************************
    *    LANDING ITEMS
    *******************************************************************************/

    // Get landing items for an address
    @GET("/landing-items")
    Call<LandingListDTO> getLandingItems(@Query("latitude") String lat,
                                         @Query("longitude") String lon,
                                         @Query("street_number") String streetNumber,
                                         @Query("street_name") String streetName,
                                         @Query("suburb") String suburb,
                                         @Query("postal_code") String postalCode,
                                         @Query("town") String town,
                                         @Query("province") String province
                                         );

    /* **********************************************************************************
    *    ORDERS
    *******************************************************************************/

    /**
     * Create an order
     */
    @POST("/v3/users/{userId}/orders")
    Call<OrderResponseDTO> createOrder(@Path("userId") int userId, @Body OrderCreationDTO order);

    /**
     * Supply payment information for an order
     */
    @PUT("/v3/users/{userId}/orders/{orderId}")
    Call<OrderResponseDTO> confirmOrderPayment(@Path("userId") int userId, @Path("orderId") int orderId, @Body ConfirmPaymentDTO confirmPayment);

    /**
     * Validate payment has been made call
     */
    @GET("/v3/users/{userId}/orders/{orderId}")
    Call<OrderResponseDTO> validateOrderPayment(@Path("userId") int userId, @Path("orderId") int orderId);

    /**
     * Fetch order details
     */
    @GET("/v3/users/{userId}/orders/{orderId}")
    Call<OrderResponseDTO> fetchOrderStatus(@Path("userId") int userId, @Path("orderId") int orderId);

    /**
     * Get Prior order list
     */
    @GET("/v3/users/{userId}/orders?sort:id=desc")
    Call<OrderListDTO> fetchOrderHistory(@Path("userId") int userId, @Query("limit") int limit);

    /**
     * Resend an order's invoice
     */
    @POST("/orders/{orderId}/invoice-event")
    Call<ResponseBody> resendInvoice(@Path("orderId") int orderId, @Body ResendInvoiceDTO resendInvoice);

    /**
     * Ratings fetch rating info
     */
    @GET("/v3/users/{userId}/orders/{orderId}")
    Call<RatingRequestDTO> fetchRatingInfo(@Path("userId") int userId, @Path("orderId") int orderId);

    /**
     * Submit a rating
     * type is set to "rating"
     */
    @PUT("/v3/users/{userId}/orders/{orderId}?type=rating")
    Call<OrderResponseDTO> submitRating(@Path("userId") int userId, @Path("orderId") int orderId, @Body RatingSubmitDTO request);

    // Init order chat
    @POST("/v3/users/{userId}/orders/{orderId}/init-courier-chat")
    Call<OrderResponseDTO> initChat(@Path("userId") int userId, @Path("orderId") int orderId);

    //Get Payment methods
    @GET("/v1/gifts/payment_methods")
    Call<List<PaymentDTO.PaymentMethodDTO>> getPaymentMethods();

    /**
     * Same PUT and URL as confirmOrderPayment, applyCoupon and applyWiCode. Only the serialized
     * ApplyGiftDto body differs, and the response is mapped to the updated order.
     */
    @PUT("/v3/users/{userId}/orders/{orderId}")
    Call<OrderResponseDTO> applyGift(@Path("userId") int userId, @Path("orderId") int orderId, @Body ApplyGiftDto applyGiftDto);

    /**
     * Coupon counterpart of applyGift on the same order URL, sending an OrderApplyCouponDTO body
     * and reading back an OrderResponseDTO.
     */
    @PUT("/v3/users/{userId}/orders/{orderId}")
    Call<OrderResponseDTO> applyCoupon(@Path("userId") int userId, @Path("orderId") int orderId, @Body OrderApplyCouponDTO applyCouponDto);

    /**
     * The limit of 25 is fixed in the path, and no offset or page parameter is exposed, so this
     * method cannot ask for cards past that limit.
     */
    @GET("/v3/users/{userId}/saved_cards?limit=25")
    Call<SavedCardsResponseDTO> fetchSavedCards(@Path("userId") int userId);

    /**
     * The card's uuid is a String path segment, which Retrofit URL-encodes by default. The
     * response comes back as a raw body that the caller must read or close.
     */
    @DELETE("/v3/users/{userId}/saved_cards/{uuid}")
    Call<ResponseBody> deleteSavedCard(@Path("userId") int userId, @Path("uuid") String uuid);

    /* **********************************************************************************
    *    SEARCH
    *******************************************************************************/

    /**
     * Search restaurants
     */
    @POST("/search/")
    Call<SearchResponseDTO> searchRestaurants(@Body SearchRequestDTO searchRequestDTO);

    /* **********************************************************************************
    *    CHAT
    *******************************************************************************/

    // Fetch chat user details
    @POST("/courier-chat/signup")
    Call<ChatAuthResponseDTO> fetchChatAuthentication(@Body ChatAuthRequestDTO requestDTO);

    //Fetch chat init config
    @GET("/courier-chat/config")
    Call<ChatConfigResponseDTO> fetchChatConfig();

    //Remove chat device token
    @POST("/courier-chat/remove-token")
    Call<ResponseBody> removeDeviceToken(@Body ChatAuthRequestDTO requestDTO);

    /* **********************************************************************************
    *    GIFTS
    *******************************************************************************/
    // Get user received gifts
    @GET("/v3/users/{userId}/gifts/received?limit=10000")
    Call<UserGiftsDTO> getReceivedGifts(@Path("userId") int userId);

    // Get valid user received gifts
    @GET("/v3/users/{userId}/gifts/received?limit=10000")
    Call<UserGiftsDTO> getValidGifts(@Path("userId") int userId);

    // Get sent gifts
    @GET("/v3/users/{userId}/gifts/sent?limit=10000")
    Call<UserGiftsDTO> getSentGifts(@Path("userId") int userId);

    //Get a gift.
    @GET("/v3/users/{userId}/gifts/{giftId}")
    Call<GiftDTO> getGift(@Path("userId") int userId, @Path("giftId") int giftId);

    //Get the history of a gift.
    @GET("/v3/users/{userId}/gifts/{giftId}/history")
    Call<GiftHistoryDTO> getGiftHistory(@Path("userId") int userId, @Path("giftId") int giftId);

    //Buy a gift
    @POST("/v3/users/{userId}/gifts")
    Call<GiftDTO> buyGift(@Path("userId") int userId, @Body GiftPurchaseDTO giftPurchaseDTO);

    //Request a gift
    @POST("/v3/users/{userId}/gifts/request")
    Call<GiftDTO> requestGift(@Path("userId") int userId, @Body GiftRequestDTO giftRequestDTO);

    /**
     * Updates one gift by its int id; updateGifts is the bulk form on the collection path.
     */
    @PUT("/v3/users/{userId}/gifts/{giftId}")
    Call<GiftDTO> updateGift(@Path("userId") int userId, @Path("giftId") int giftId, @Body GiftUpdateRequestDTO giftUpdateRequestDTO);

    /**
     * Uses the same user gifts path as buyGift, but with PUT. It takes one request covering
     * several gifts and returns a combined response.
     */
    @PUT("/v3/users/{userId}/gifts")
    Call<GiftUpdateAllResponseDTO> updateGifts(@Path("userId") int userId, @Body GiftUpdateAllRequestDTO giftUpdateRequestDTO);

    /**
     * Tied to no user and served from the /v1 prefix, with the limit fixed at 25 in the path.
     */
    @GET("/v1/gift_definitions?limit=25")
    Call<GiftDefinitionsResponseDTO> getGiftDefinitions();

    /**
     * Public feed with no user id and a fixed limit of 100; getUserGiftFeed is the per-user
     * version.
     */
    @GET("/v1/gifts/feed?limit=100")
    Call<GiftFeedResponseDTO> getPublicGiftFeed();

    /**
     * Per-user feed with its own fixed limit of 200 in the path.
     */
    @GET("/v3/users/{userId}/gifts/feed?limit=200")
    Call<GiftFeedResponseDTO> getUserGiftFeed(@Path("userId") int userId);


    /* **********************************************************************************
    *    FRIENDS
    *******************************************************************************/

    // Get friends
    @GET("/v3/users/{userId}/friends?limit=100")
    Call<FriendsDTO> getFriends(@Path("userId") int userId);

    // Get a friend
    @GET("/v3/users/{userId}/friends/{friendId}")
    Call<FriendDTO> getFriend(@Path("userId") int userId, @Path("friendId") int friendId);

    /* **********************************************************************************
    *    INVITES
    *******************************************************************************/

    // Get invites
    @GET("/v3/users/{userId}/invites")
    Call<InvitesDTO> getInvites(@Path("userId") int userId);

    // Create invite
    @POST("/v3/users/{userId}/invites")
    Call<InviteDTO> createInvite(@Path("userId") int userId, @Body InviteDTO inviteDTO);

    // Update invite
    @PUT("/v3/users/{userId}/invites/{inviteId}")
    Call<InviteDTO> updateInvite(@Path("userId") int userId, @Path("inviteId") String inviteId, @Body InviteUpdateRequestDTO updateRequestDTO);

    //Update multiple invites
    @PUT("/v3/users/{userId}/invites")
    Call<InviteUpdateAllResponseDTO> updateInvites(@Path("userId") int userId, @Body InviteUpdateAllRequestDTO updateRequestDTO);

    // Upload Contacts
    @POST("/v3/users/{userId}/contacts")
    Call<ContactsDTO> uploadContacts(@Path("userId") int userId, @Body InviteContactsDTO contactsDTO);

    /* **********************************************************************************
    *    RATINGS AND REVIEWS
    *******************************************************************************/
    @GET("/ratings?limit=10&offset=0")
    Call<RestaurantReviewsDTO> getReviews(@Query("restaurant_id") int restaurantId);

    /* **********************************************************************************
    *    VOTING
    *******************************************************************************/
    //POST this to vote on an Area that isn't yet serviced
    @POST("/forms")
    Call<IdReferenceDTO> voteAreaNotServiced(@Body AreaNotServicedDTO body);

    /* **********************************************************************************
    *    LOYALTY
    *******************************************************************************/
    @PUT("/v3/users/{userId}/orders/{orderId}")
    Call<OrderResponseDTO> applyWiCode(@Path("userId") int userId, @Path("orderId") int orderId, @Body OrderApplyWiCodeDTO applyWiCodeDTO);

    /**
     * The path is sent with its trailing slash exactly as written. The posted ValidateLoyaltyDTO
     * is answered with a LoyaltyResponseDTO.
     */
    @POST("/loyalty-programs/verification/")
    Call<LoyaltyResponseDTO> validateLoyalty(@Body ValidateLoyaltyDTO validateLoyalty);

    /**
     * First of three calls under the eBucks prefix. It posts account details and maps the reply to
     * EbucksAccountResponseDTO. The interface itself imposes no order between this call, the OTP
     * request and the OTP validation.
     */
    @POST("/loyalty-programs/ebucks/accounts")
    Call<EbucksAccountResponseDTO> validateEbucksAccount(@Body ValidateEbucksAccountDTO accountDTO);

    /**
     * Posts a RequestEbucksOtpDTO and maps the reply to EbucksOtpResponseDTO.
     */
    @POST("/loyalty-programs/ebucks/otp")
    Call<EbucksOtpResponseDTO> requestEbucksOtp(@Body RequestEbucksOtpDTO accountDTO);

    /**
     * Returns a raw ResponseBody, so the outcome must be judged from the HTTP status or by reading
     * the body, which the caller must close.
     */
    @POST("/loyalty-programs/ebucks/validate-otp")
    Call<ResponseBody> validateEbucksOtp(@Body ValidateEbucksOtpDTO ebucksValidateDTO);

}
