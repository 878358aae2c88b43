package com.galvevo.domain.api.grocery_cart

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.grocery.cart.CartMigrateDTO
import com.galvevo.domain.model.grocery.cart.LorroNoCreateDTO
import com.galvevo.domain.model.grocery.cart.LorroNoItemDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.grocery.order.SetAlternativeItemRequestDTO
import com.galvevo.domain.model.restaurant_cart.CartNotesDTO
import com.galvevo.domain.model.restaurant_cart.CartTypeDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Interface to interact with the /cart API
 */
interface LorroNoApiInterface : ApiInterface {

    /**
     * Adds an item to a given cart.
     */
    @POST("v5/cart/{uuid}/items")
    suspend fun addItem(
        @Path("uuid") uuid: String,
        @Body type: LorroNoItemDTO
    ): Response<LorroNoResponseDTO>

    /**
     * Checks out the cart and creates an order.
     */
    @POST("v5/cart/{uuid}/checkout")
    suspend fun checkout(
        @Path("uuid") uuid: String
    ): Response<GroceryOrderDTO>

    /**
     * Creates a new cart
     *
     * @return a cart response with the cart's ID
     */
    @POST("v5/cart")
    suspend fun createCart(@Body request: LorroNoCreateDTO): Response<LorroNoResponseDTO>

    /**
     * Deletes the given cart
     */
    @DELETE("v5/cart/{uuid}")
    suspend fun deleteCart(
        @Path("uuid") uuid: String
    ): Response<Unit>

    /**
     * Returns the requested cart for this user
     */
    @GET("v5/cart/{uuid}")
    suspend fun getCart(
        @Path("uuid") uuid: String
    ): Response<LorroNoResponseDTO>

    /**
     * Returns the user cart
     */
    @GET("v5/cart")
    suspend fun getUserCart(): Response<LorroNoResponseDTO>

    /**
     * Migrates a cart
     */
    @POST("v5/cart/{uuid}/migrate")
    suspend fun migrateCart(
        @Path("uuid") uuid: String,
        @Body cartMigrateDTO: CartMigrateDTO
    ): Response<LorroNoResponseDTO>

    /**
     * Removes the defined item from the cart
     */
    @DELETE("v5/cart/{uuid}/items/{catalogue_key}")
    suspend fun removeItem(
        @Path("uuid") uuid: String,
        @Path("catalogue_key") catalogueKey: String
    ): Response<LorroNoResponseDTO>

    /**
     * Removes the alternative of the item with the given [catalogueKey] from the cart
     */
    @DELETE("v5/cart/{uuid}/items/{catalogue_key}/alternative")
    suspend fun removeItemAlternative(
        @Path("uuid") uuid: String,
        @Path("catalogue_key") catalogueKey: String
    ): Response<LorroNoResponseDTO>

    /**
     * Sets notes for the cart.
     *
     * @return new cart details
     */
    @PATCH("v5/cart/{uuid}")
    suspend fun setCartNotes(
        @Path("uuid") uuid: String,
        @Body note: CartNotesDTO
    ): Response<LorroNoResponseDTO>

    /**
     * Sets the type of cart.
     *
     * @return new cart details
     */
    @PATCH("v5/cart/{uuid}")
    suspend fun setCartType(
        @Path("uuid") uuid: String,
        @Body type: CartTypeDTO
    ): Response<LorroNoResponseDTO>

    /**
     * Adds an item as an alternative to an existing item of the cart.
     */
    @PUT("v5/cart/{uuid}/items/{catalogue_key}/alternative")
    suspend fun setItemAlternative(
        @Path("uuid") uuid: String,
        @Path("catalogue_key") catalogueKey: String,
        @Body request: SetAlternativeItemRequestDTO
    ): Response<LorroNoResponseDTO>

    /**
     * Updates the contents of the cart given the payload
     *
     * @param uuid UUID of cart
     * @param skipDeliverability skip deliverability (default true)
     * @param reorder reorder (default false)
     */
    @PUT("v5/cart/{uuid}")
    suspend fun updateCart(
        @Path("uuid") uuid: String,
        @Query("skip_deliverability") skipDeliverability: Boolean? = true,
        @Query("reorder") reorder: Boolean? = false,
        @Body request: LorroNoResponseDTO
    ): Response<LorroNoResponseDTO>

    /**
     * Updates the desired item in the cart
     */
    @PATCH("v5/cart/{uuid}/items/{catalogue_key}")
    suspend fun updateItem(
        @Path("uuid") uuid: String,
        @Path("catalogue_key") catalogue_key: String,
        @Body request: LorroNoItemDTO
    ): Response<LorroNoResponseDTO>
}
