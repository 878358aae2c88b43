/*
 * Defines the cart calls. Their paths have no leading "/", so Retrofit resolves them relative to
 * the base URL's path instead of the host root. A cart is addressed by its uuid, and most calls
 * return the whole CartResponseDTO. checkout turns the cart into a RestaurantOrderDTO.
 */
package com.galvevo.food.core.mrDFoodApi.interfaces

import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.food.core.datamodel.dto.cart.CartNotesDTO
import com.galvevo.food.core.datamodel.dto.cart.CartTypeDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartCreateDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartItemDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartQuoteDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartResponseDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CrossSellSuggestionsDTO
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ApiRestaurantCartInterface : com.galvevo.domain.api.ApiInterface {

    @POST("v4/cart")
    fun createCart(@Body type: CartCreateDTO): Call<CartResponseDTO>

    /**
     * No uuid is sent here, so the cart returned is the one the server links to the current
     * request.
     */
    @GET("v4/cart")
    fun getUserCart(): Call<CartResponseDTO>

    @GET("v4/cart/{uuid}")
    fun getCart(@Path("uuid") uuid: String): Call<CartResponseDTO>

    /**
     * Although index is typed Int?, Retrofit rejects a null path value with an
     * IllegalArgumentException, so callers must pass a real index. The same holds for
     * updateItemQty.
     */
    @PUT("v4/cart/{uuid}/items/{index}")
    fun updateItem(@Path("uuid") uuid: String, @Path("index") index: Int?, @Body type: CartItemDTO): Call<CartResponseDTO>

    /**
     * This uses the same item path as updateItem, but with PATCH in place of PUT.
     */
    @PATCH("v4/cart/{uuid}/items/{index}")
    fun updateItemQty(@Path("uuid") uuid: String, @Path("index") index: Int?, @Body type: CartItemDTO): Call<CartResponseDTO>

    @POST("v4/cart/{uuid}/items")
    fun addItem(@Path("uuid") uuid: String, @Body type: CartItemDTO): Call<CartResponseDTO>

    @DELETE("v4/cart/{uuid}/items/{index}")
    fun removeItem(@Path("uuid") uuid: String, @Path("index") index: Int): Call<CartResponseDTO>

    @DELETE("v4/cart/{uuid}")
    fun deleteCart(@Path("uuid") uuid: String): Call<ResponseBody>

    /**
     * setCartType and setCartNotes PATCH the same cart URL, and only the body class differs.
     */
    @PATCH("v4/cart/{uuid}")
    fun setCartType(@Path("uuid") uuid: String, @Body type: CartTypeDTO): Call<CartResponseDTO>

    @PATCH("v4/cart/{uuid}")
    fun setCartNotes(@Path("uuid") uuid: String, @Body note: CartNotesDTO): Call<CartResponseDTO>

    @POST("v4/cart/{uuid}/checkout")
    fun checkout(@Path("uuid") uuid: String): Call<RestaurantOrderDTO>

    /**
     * This posts to the create-cart path with quote=true and returns a cart-shaped response.
     */
    @POST("v4/cart?quote=true")
    fun getQuote(@Body type: CartQuoteDTO): Call<CartResponseDTO>

    /**
     * The two Int timeouts are sent as request headers, with Retrofit turning them into strings.
     * This path sits outside v4.
     */
    @GET("suggestions/{uuid}")
    fun getCrossSellSuggestions(
        @Path("uuid") uuid: String,
        @Header("HTTP_CLIENT_CONNECT_TIMEOUT") connectTimeout:Int,
        @Header("HTTP_CLIENT_READ_TIMEOUT") readTimeout: Int
    ): Call<CrossSellSuggestionsDTO>
}
