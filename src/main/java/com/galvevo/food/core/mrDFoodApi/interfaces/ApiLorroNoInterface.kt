/*
 * Declares the Retrofit calls that create, read, edit, check out and migrate a cart kept by the
 * server under v5/cart. Each cart is addressed by a UUID path segment, and each line within it by
 * a catalogue key. Cart edits answer with a full LorroNoResponseDTO, so a caller can replace its
 * copy of the cart with the response. Checkout instead answers with a GroceryOrderDTO.
 */
package com.galvevo.food.core.mrDFoodApi.interfaces

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.grocery.cart.CartMigrateDTO
import com.galvevo.domain.model.grocery.cart.LorroNoCreateDTO
import com.galvevo.domain.model.grocery.cart.LorroNoItemDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.grocery.order.SetAlternativeItemRequestDTO
import com.galvevo.domain.model.restaurant_cart.CartNotesDTO
import com.galvevo.domain.model.restaurant_cart.CartTypeDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductsResponseDTO
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiLorroNoInterface : ApiInterface {
    /**
     * Sends the whole cart object as the body. skipDeliverability is always in the query string,
     * while a null reorder is left out.
     */
    @PUT("v5/cart/{uuid}")
    fun updateCart(
        @Path("uuid") cartUUID: String,
        @Query("skip_deliverability") skipDeliverability: Boolean,
        @Query("reorder") reorder: Boolean?,
        @Body cart: LorroNoResponseDTO,
    ): Call<LorroNoResponseDTO>

    /**
     * Returns the raw ResponseBody, which the caller has to consume or close to release the
     * connection.
     */
    @DELETE("v5/cart/{uuid}")
    fun deleteCart(
        @Path("uuid") uuid: String,
    ): Call<ResponseBody>

    /**
     * setCartNotes and setCartType PATCH the same URL, so only the body decides which cart field
     * changes.
     */
    @PATCH("v5/cart/{uuid}")
    fun setCartNotes(
        @Path("uuid") cartUUID: String,
        @Body note: CartNotesDTO,
    ): Call<LorroNoResponseDTO>

    @PATCH("v5/cart/{uuid}")
    fun setCartType(
        @Path("uuid") cartUUID: String,
        @Body type: CartTypeDTO,
    ): Call<LorroNoResponseDTO>

    @POST("v5/cart")
    fun createCart(
        @Body type: LorroNoCreateDTO,
    ): Call<LorroNoResponseDTO>

    /**
     * Adding an item uses the items collection path, while updateItem and removeItem address a
     * single line by catalogue_key.
     */
    @POST("v5/cart/{uuid}/items")
    fun addItem(
        @Path("uuid") cartUUID: String,
        @Body type: LorroNoItemDTO,
    ): Call<LorroNoResponseDTO>

    @PATCH("v5/cart/{uuid}/items/{catalogue_key}")
    fun updateItem(
        @Path("uuid") cartUUID: String,
        @Path("catalogue_key") catalogueKey: String,
        @Body type: LorroNoItemDTO,
    ): Call<LorroNoResponseDTO>

    @DELETE("v5/cart/{uuid}/items/{catalogue_key}")
    fun removeItem(
        @Path("uuid") cartUUID: String,
        @Path("catalogue_key") catalogueKey: String,
    ): Call<LorroNoResponseDTO>

    @POST("v5/cart/{uuid}/checkout")
    fun checkout(
        @Path("uuid") cartUUID: String,
    ): Call<GroceryOrderDTO>

    @PUT("v5/cart/{uuid}/items/{catalogue_key}/alternative")
    fun setItemAlternative(
        @Path("uuid") cartUUID: String,
        @Path("catalogue_key") catalogueKey: String,
        @Body setAlternativeItemRequestDTO: SetAlternativeItemRequestDTO,
    ): Call<LorroNoResponseDTO>

    /**
     * The catalogue_key path segment is filled from the catalogueUUID argument.
     */
    @DELETE("v5/cart/{uuid}/items/{catalogue_key}/alternative")
    fun removeItemAlternative(
        @Path("uuid") cartUUID: String,
        @Path("catalogue_key") catalogueUUID: String,
    ): Call<LorroNoResponseDTO>

    /**
     * The only cart read that carries no UUID in its path.
     */
    @GET("v5/cart")
    fun getUserCart(): Call<LorroNoResponseDTO>

    /**
     * The refresh flag is omitted when null.
     */
    @GET("v5/cart/{uuid}")
    fun getCart(
        @Path("uuid") cartUUID: String,
        @Query("refresh") refresh: Boolean?,
    ): Call<LorroNoResponseDTO>

    /**
     * Sits outside v5/cart, and its uuid placeholder is filled from appID. The response reuses the
     * catalogue's ProductsResponseDTO.
     */
    @GET("suggestions/{uuid}")
    fun getUpSellSuggestions(
        @Path("uuid") appID: String,
    ): Call<ProductsResponseDTO>

    /**
     * Posts a CartMigrateDTO for the given cart and answers with the resulting cart.
     */
    @POST("v5/cart/{uuid}/migrate")
    fun migrateCart(
        @Path("uuid") cartUUID: String,
        @Body cartMigrateDTO: CartMigrateDTO,
    ): Call<LorroNoResponseDTO>
}
