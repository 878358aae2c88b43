/*
 * Describes the cart endpoints: creating or fetching a cart, editing items by position, changing
 * its type or notes, pricing it, checking it out into an order, and fetching cross-sell
 * suggestions. Every path here is relative, so it resolves under the base URL's path rather than
 * the host root. Most calls identify the cart by the uuid in the path. Each call suspends and
 * returns the raw Response, so the caller must check success and the body.
 */
package com.galvevo.domain.api.restaurant_cart

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.cards.SavedCardDTO
import com.galvevo.domain.model.restaurant_cart.CartCreateDTO
import com.galvevo.domain.model.restaurant_cart.CartItemDTO
import com.galvevo.domain.model.restaurant_cart.CartNotesDTO
import com.galvevo.domain.model.restaurant_cart.CartQuoteDTO
import com.galvevo.domain.model.restaurant_cart.CartTypeDTO
import com.galvevo.domain.model.restaurant_cart.RestaurantCartDTO
import com.galvevo.domain.model.restaurant_cart.SecureFieldsFormDTO
import com.galvevo.domain.model.restaurant_cross_sell.CrossSellSuggestionsDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface RestaurantCartApiInterface : ApiInterface {
    /**
     * setCartType and setCartNotes share the same PATCH path. Only the body sent differs.
     */
    @PATCH("cart/{uuid}")
    suspend fun setCartType(
        @Path(value = "uuid") uuid: String,
        @Body type: CartTypeDTO,
    ): Response<RestaurantCartDTO>

    @PATCH("cart/{uuid}")
    suspend fun setCartNotes(
        @Path(value = "uuid") uuid: String,
        @Body note: CartNotesDTO,
    ): Response<RestaurantCartDTO>

    /**
     * Posts to the cart collection like createCart, but with quote=true and a quote body. The
     * result is a cart DTO.
     */
    @POST("cart?quote=true")
    suspend fun getQuote(
        @Body type: CartQuoteDTO,
    ): Response<RestaurantCartDTO>

    @GET("cart/{uuid}")
    suspend fun getCart(@Path(value = "uuid") uuid: String): Response<RestaurantCartDTO>

    /**
     * Takes no uuid, unlike getCart, and reads the bare cart collection.
     */
    @GET("cart")
    suspend fun getUserCart(): Response<RestaurantCartDTO>

    @POST("cart")
    suspend fun createCart(
        @Body request: CartCreateDTO,
    ): Response<RestaurantCartDTO>

    @PUT("cart/{uuid}/items/{index}")
    suspend fun updateItem(
        @Path(value = "uuid") uuid: String,
        @Path(value = "index") index: Int?,
        @Body type: CartItemDTO,
    ): Response<RestaurantCartDTO>

    @POST("cart/{uuid}/items")
    suspend fun addItem(
        @Path(value = "uuid") uuid: String,
        @Body type: CartItemDTO,
    ): Response<RestaurantCartDTO>

    @DELETE("cart/{uuid}/items/{index}")
    suspend fun removeItem(
        @Path(value = "uuid") uuid: String,
        @Path(value = "index") index: Int,
    ): Response<RestaurantCartDTO>

    @DELETE("cart/{uuid}")
    suspend fun deleteCart(@Path(value = "uuid") uuid: String): Response<RestaurantCartDTO>

    /**
     * Returns an order DTO rather than a cart. This is where the cart flow hands over to the order
     * calls.
     */
    @POST("cart/{uuid}/checkout")
    suspend fun checkout(
        @Path(value = "uuid") uuid: String,
    ): Response<RestaurantOrderDTO>

    @GET("suggestions/{uuid}")
    suspend fun getCrossSellSuggestions(@Path(value = "uuid") uuid: String): Response<CrossSellSuggestionsDTO>

    /**
     * This is the only versioned path in this interface, and it returns a saved card instead of a
     * cart.
     */
    @POST("v2/secure_fields_form_submit")
    suspend fun submitSecureFieldsForm(@Body body: SecureFieldsFormDTO): Response<SavedCardDTO>
}
