package com.galvevo.domain.api.grocery

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.grocery.product.CatalogueKeysDTO
import com.galvevo.domain.model.grocery.product.ProductBackupResponseDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.search.SearchRequestDTO
import com.galvevo.domain.model.grocery.search.SearchResponseDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths have no leading slash, so they resolve under the base URL's path. Retrofit omits a query
 * parameter whose value is null, so a null aisleId, filter or sort leaves that parameter out. The
 * store goes out as store_code in two calls but as store_id in getBuyAgainProducts.
 */
interface GroceryApiInterface : ApiInterface {

    /**
     * Retrieve alternative products for the given catalogue key.
     */
    @GET("grocery/alternatives/{catalogueKey}")
    suspend fun getAlternativeProducts(
        @Path("catalogueKey") catalogueKey: String,
        @Query("subaisle_id") aisleId: Int?,
        @Query("store_code") storeCode: String
    ): Response<List<ProductDTO>>

    /**
     *  Returns backup product of a given product (specified on the catalogue_key parameter)
     *  for the store given on the store_code parameter.
     */
    @GET("grocery/products/recall_backup")
    suspend fun getBackupForProduct(
        @Query("store_code") storeID: String,
        @Query("catalogue_key") catalogueKey: String
    ): Response<ProductBackupResponseDTO>

    /**
     * Search products by a match of recently purchased products
     */
    @GET("grocery/products/buy_again")
    suspend fun getBuyAgainProducts(
        @Query("store_id") storeID: String,
        @Query("filter") filter: Int?,
        @Query("sort") sort: Int?
    ): Response<CatalogueKeysDTO>

    /**
     * Search products matching a query
     */
    @POST("grocery/search/")
    suspend fun search(@Body request: SearchRequestDTO): Response<SearchResponseDTO>
}
