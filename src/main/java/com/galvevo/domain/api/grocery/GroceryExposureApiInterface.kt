/*
 * Declares Retrofit suspend calls that fetch grocery aisle and product detail previews by POSTing
 * a request body with an ID placed in the path. Both paths begin with a slash, so Retrofit
 * resolves them from the host root and drops any path segment in the base URL.
 */
package com.galvevo.domain.api.grocery

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.exposure.GetGroceryAisleDetailsRequestDTO
import com.galvevo.domain.model.exposure.GetGroceryProductDetailRequestDTO
import com.galvevo.domain.model.exposure.GroceryAisleDetailResponseDTO
import com.galvevo.domain.model.exposure.GroceryProductDetailResponseDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * HTTP errors come back as unsuccessful Response objects, not exceptions, so callers must check
 * them.
 */
interface GroceryExposureApiInterface : ApiInterface {
    /**
     * Retrieves the details of the given aisle
     */
    @POST("/exposure/preview/deeplink/grocery/aisles/{aisle_id}")
    suspend fun getAisleDetails(
        @Path("aisle_id") aisleId: Int,
        @Body request: GetGroceryAisleDetailsRequestDTO
    ): Response<GroceryAisleDetailResponseDTO>

    /**
     * Retrieves product details.
     */
    @POST("/exposure/preview/deeplink/grocery/product_detail/{product_id}")
    suspend fun getGroceryProductDetail(
        @Path("product_id") productId: String,
        @Body request: GetGroceryProductDetailRequestDTO
    ): Response<GroceryProductDetailResponseDTO>
}
