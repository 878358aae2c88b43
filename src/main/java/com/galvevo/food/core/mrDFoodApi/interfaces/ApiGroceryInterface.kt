/*
 * Declares the Retrofit calls for the grocery catalogue: stores, store and aisle layouts,
 * products, buy-again keys, search, saved items and alternatives. Each method returns an
 * unexecuted Call built against the client's base URL, so the caller decides whether to run it
 * synchronously or enqueue it. Retrofit drops nullable @Query arguments from the URL when they are
 * null. This lets callers send only the location or filter fields they actually have.
 */
package com.galvevo.food.core.mrDFoodApi.interfaces

import com.google.gson.JsonElement
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.search.grocery.GrocerySearchRequestDTO
import com.galvevo.domain.model.search.grocery.GrocerySearchResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.AisleLayoutResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.LayoutResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.CatalogueKeysDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductBackupResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductInfoResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductsResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO
import com.galvevo.food.core.datamodel.dto.savelist.AddProductToSaveListDTO
import com.galvevo.food.core.datamodel.dto.savelist.RemoveProductFromSaveListDTO
import java.util.ArrayList
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiGroceryInterface {
    @GET
    fun getLayoutData(
        @Url url: String,
    ): Call<JsonElement>

    @GET("grocery/landing-items/v2/stores")
    fun getStores(
        @Query("lat") lat: Double?,
        @Query("lon") lon: Double?,
        @Query("street_number") streetNumber: String?,
        @Query("street_name") streetName: String?,
        @Query("suburb") suburb: String?,
        @Query("postal_code") postalCode: String?,
        @Query("town") town: String?,
        @Query("province") province: String?,
    ): Call<ArrayList<StoreDTO>>

    /**
     * This overload hits the same endpoint but sends a location_id instead of a street address.
     * Kotlin picks between the two overloads by argument count and types.
     */
    @GET("grocery/landing-items/v2/stores")
    fun getStores(
        @Query("lat") lat: Double?,
        @Query("lon") lon: Double?,
        @Query("location_id") locationID: Int?,
    ): Call<ArrayList<StoreDTO>>

    @GET("grocery/landing-items/v2/stores/{storeID}/v2/layout")
    fun getLayout(
        @Path("storeID") storeID: String,
        @Query("lat") lat: Double?,
        @Query("lon") lon: Double?,
    ): Call<LayoutResponseDTO>

    /**
     * The aisle path comes from the caller's url, and lat and lon are appended to it as query
     * parameters.
     */
    @GET
    fun getAisleLayout(
        @Url url: String,
        @Query("lat") lat: Double?,
        @Query("lon") lon: Double?,
    ): Call<AisleLayoutResponseDTO>

    /**
     * Sends the layout list as the JSON body. A null excludeSoldOutItems leaves the
     * exclude_sold_out flag out entirely.
     */
    @POST("grocery/products/fill_layout")
    fun getProductsForAisle(
        @Body layout: ArrayList<GroceriesLayoutDTO>,
        @Query("exclude_sold_out") excludeSoldOutItems: Boolean?,
    ): Call<ProductsResponseDTO>

    @GET("grocery/products/buy_again")
    fun getBuyAgainProducts(
        @Query("store_id") storeID: String?,
        @Query("filter") filter: Int?,
        @Query("sort") sort: Int?,
    ): Call<CatalogueKeysDTO>

    @GET("grocery/products/catalogue/{catalogue_key}/product_info")
    fun getProductInfo(
        @Path("catalogue_key") catalogueKey: String,
    ): Call<ProductInfoResponseDTO>

    @GET("grocery/products/catalogue/{catalogue_key}")
    fun getCatalogueItem(
        @Path("catalogue_key") catalogueKey: String,
    ): Call<ProductDTO>

    /**
     * The storeID argument is sent under the store_code query key.
     */
    @GET("grocery/products/recall_backup")
    fun getBackupForProduct(
        @Query("store_code") storeID: String?,
        @Query("catalogue_key") catalogueKey: String?,
    ): Call<ProductBackupResponseDTO>

    /**
     * displayCombos is non-nullable, so display_combos always appears in the query string, even
     * when it is false.
     */
    @POST("grocery/search/")
    fun search(
        @Body type: GrocerySearchRequestDTO,
        @Query("display_combos") displayCombos: Boolean,
    ): Call<GrocerySearchResponseDTO>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, which drops any path
     * segment the base URL carries.
     */
    @POST("/grocery/products/saved-items")
    fun saveGrocProductToSaveList(
        @Body savedProductBody: AddProductToSaveListDTO,
    ): Call<Void>

    /**
     * Uses the same URL and method as saveGrocProductToSaveList. Only the body type differs, so
     * the request body alone tells a save from a removal.
     */
    @POST("/grocery/products/saved-items")
    fun removeGrocProductFromSaveList(
        @Body savedProductBody: RemoveProductFromSaveListDTO,
    ): Call<Void>

    /**
     * subaisle_id and store_code are both optional, and each is omitted when null.
     */
    @GET("grocery/alternatives/{catalogueKey}")
    fun getAlternativeProducts(
        @Path("catalogueKey") catalogueKey: String,
        @Query("subaisle_id") subaisleID: Int?,
        @Query("store_code") storeCode: String?,
    ): Call<ArrayList<ProductDTO>>
}
