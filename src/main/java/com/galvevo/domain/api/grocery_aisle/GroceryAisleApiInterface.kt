/*
 * Declares Retrofit endpoints for grocery aisles: one loads an aisle layout from a URL the caller
 * supplies, and the other posts a list of layout entries to get their products.
 */
package com.galvevo.domain.api.grocery_aisle

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.grocery.landing.AisleLayoutResponseDTO
import com.galvevo.domain.model.grocery.landing.GroceriesLayoutDTO
import com.galvevo.domain.model.grocery.product.ProductsResponseDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * These return Call rather than suspending, so the caller must execute or enqueue each one. The
 * Url-annotated parameter replaces the relative path, and the lat and lon values are added as
 * query parameters.
 */
interface GroceryAisleApiInterface : ApiInterface {

    /*
     * Fetch a grocery landing page
     */
    @GET
    fun getAisleLayout(
        @Url url: String,
        @Query("lat") latitude: String,
        @Query("lon") longitude: String
    ): Call<AisleLayoutResponseDTO>

    /*
     * Get aisle products
     */
    @POST("grocery/products/fill_layout")
    fun getProductsForAisle(@Body request: List<GroceriesLayoutDTO>): Call<ProductsResponseDTO>
}
