/*
 * Declares the Retrofit cart calls. All but one take the caller's relative URL as href instead of
 * a fixed path. Because href is marked encoded, Retrofit inserts it without escaping slashes, so a
 * path with several segments passes through whole. Every call returns the cart as
 * RestaurantCartDTO in a raw Response.
 */
package com.galvevo.domain.api.retail

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.restaurant_cart.RestaurantCartDTO
import com.galvevo.domain.model.retail.CreateCartRequestDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ZenteVikApiInterface : ApiInterface {

    @GET("{href}")
    suspend fun getCart(@Path(value = "href", encoded = true) href: String): Response<RestaurantCartDTO>

    @POST("{href}")
    suspend fun createCart(@Path(value = "href", encoded = true) href: String, @Body requestDTO: CreateCartRequestDTO): Response<RestaurantCartDTO>

    /**
     * This is the only fixed path. It has no leading slash, so Retrofit resolves it against the
     * base URL's path, and uuid is escaped as an ordinary segment.
     */
    @PUT("restaurant/v3/cart/{uuid}/items")
    suspend fun addItemsToCart(@Path("uuid") uuid: String, @Body items: List<CreateCartRequestDTO.Item>): Response<RestaurantCartDTO>

    @POST("{href}")
    suspend fun addToCartPost(@Path(value = "href", encoded = true) href: String, @Body item: CreateCartRequestDTO.Item): Response<RestaurantCartDTO>

    @PUT("{href}")
    suspend fun addToCartPut(@Path(value = "href", encoded = true) href: String, @Body item: CreateCartRequestDTO.Item): Response<RestaurantCartDTO>

    @PATCH("{href}")
    suspend fun addToCartPatch(@Path(value = "href", encoded = true) href: String, @Body item: CreateCartRequestDTO.Item): Response<RestaurantCartDTO>

    /**
     * index is added as a separate, escaped segment after the unescaped href. For example, href
     * cart/7/items with index 2 gives cart/7/items/2.
     */
    @DELETE("{href}/{index}")
    suspend fun removeItemFromCart(@Path(value = "href", encoded = true) href: String, @Path("index") index: Int): Response<RestaurantCartDTO>
}
