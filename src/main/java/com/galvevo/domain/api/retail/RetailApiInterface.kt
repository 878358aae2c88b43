/*
 * Declares the Retrofit GET calls for one store's retail landing data: deals, categories, browse
 * rows, product grids and product details. Every path begins with the store chosen by store_id,
 * and most calls return RetailResponseDTO. Row and grid calls take a size (first, first_rows,
 * first_cols) and a position string (after, rows_after, cols_after). Each call returns the raw
 * Response and does not throw on an HTTP error status.
 */
package com.galvevo.domain.api.retail

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.retail.AddToCartComponentDTO
import com.galvevo.domain.model.retail.ProductGridViewResponseDTO
import com.galvevo.domain.model.retail.RetailCategorySiblingResponseDTO
import com.galvevo.domain.model.retail.RetailResponseDTO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface RetailApiInterface : ApiInterface {

    /**
     * Takes no paging parameters. getDealsRow narrows the request to one row_id and adds first and
     * after.
     */
    @GET("/retail/landing/stores/{store_id}/deals/rows")
    suspend fun getDealsRows(@Path("store_id") storeID: Int): Response<RetailResponseDTO>

    /**
     * first is nullable, and Retrofit leaves a null query parameter out of the URL. after is
     * non-null, so it always appears in the query string.
     */
    @GET("/retail/landing/stores/{store_id}/deals/rows/{row_id}")
    suspend fun getDealsRow(
        @Path("store_id") storeID: Int,
        @Path("row_id") rowID: String,
        @Query("first") first: Int?,
        @Query("after") after: String
    ): Response<RetailResponseDTO>

    /**
     * Categories take two position strings, rows_after and cols_after, and both are always sent.
     */
    @GET("/retail/landing/stores/{store_id}/categories")
    suspend fun getCategories(
        @Path("store_id") storeID: Int,
        @Query("rows_after") rowsAfter: String,
        @Query("cols_after") colsAfter: String
    ): Response<RetailResponseDTO>

    /**
     * This is the only call here that returns RetailCategorySiblingResponseDTO instead of
     * RetailResponseDTO.
     */
    @GET("/retail/landing/stores/{store_id}/categories/{category_id}/siblings")
    suspend fun getCategoriesSiblings(
        @Path("store_id") storeID: Int,
        @Path("category_id") categoryID: String
    ): Response<RetailCategorySiblingResponseDTO>

    @GET("/retail/landing/stores/{store_id}/categories/{category_id}/rows")
    suspend fun getCategoriesRows(
        @Path("store_id") storeID: Int,
        @Path("category_id") categoryID: String,
        @Query("rows_after") rowsAfter: String
    ): Response<RetailResponseDTO>

    @GET("/retail/landing/stores/{store_id}/categories/{category_id}/rows/{row_id}")
    suspend fun getCategoriesRow(
        @Path("store_id") storeID: Int,
        @Path("category_id") categoryID: String,
        @Path("row_id") rowID: String,
        @Query("first") first: Int?,
        @Query("after") after: String
    ): Response<RetailResponseDTO>

    /**
     * Returns ProductGridViewResponseDTO. width is optional and, like first, is left out of the
     * URL when it is null.
     */
    @GET("/retail/landing/stores/{store_id}/categories/{category_id}/product_grid")
    suspend fun getCategoriesProductGrid(
        @Path("store_id") storeID: Int,
        @Path("category_id") categoryID: String,
        @Query("first") first: Int?,
        @Query("after") after: String,
        @Query("width") width: Int?,
        ): Response<ProductGridViewResponseDTO>

    /**
     * Browse rows size rows and columns separately through first_rows and first_cols. Each is
     * omitted from the URL when null, while rows_after is always sent.
     */
    @GET("/retail/landing/stores/{store_id}/browse/rows")
    suspend fun getBrowseRows(
        @Path("store_id") storeID: Int,
        @Query("first_rows") firstRows: Int?,
        @Query("first_cols") firstCols: Int?,
        @Query("rows_after") rowsAfter: String
    ): Response<RetailResponseDTO>

    @GET("/retail/landing/stores/{store_id}/browse/rows/{row_id}")
    suspend fun getBrowseRow(
        @Path("store_id") storeID: Int,
        @Path("row_id") rowID: String,
        @Query("first") first: Int?,
        @Query("after") after: String
    ): Response<RetailResponseDTO>

    /**
     * The product_details and product_details/search paths take the same store and product ids.
     * Each page call returns RetailResponseDTO, and its add_to_cart_component call returns
     * AddToCartComponentDTO.
     */
    @GET("/retail/landing/stores/{store_id}/product_details/{product_id}")
    suspend fun getProductDetails(
        @Path("store_id") storeID: Int,
        @Path("product_id") productID: String
    ): Response<RetailResponseDTO>

    @GET("/retail/landing/stores/{store_id}/product_details/{product_id}/add_to_cart_component")
    suspend fun getProductDetailsAddToCartComponent(
        @Path("store_id") storeID: Int,
        @Path("product_id") productID: String
    ): Response<AddToCartComponentDTO>

    @GET("/retail/landing/stores/{store_id}/product_details/search/{product_id}")
    suspend fun getProductDetailsSearch(
        @Path("store_id") storeID: Int,
        @Path("product_id") productID: String
    ): Response<RetailResponseDTO>

    @GET("/retail/landing/stores/{store_id}/product_details/search/{product_id}/add_to_cart_component")
    suspend fun getProductDetailsSearchAddToCartComponent(
        @Path("store_id") storeID: Int,
        @Path("product_id") productID: String
    ): Response<AddToCartComponentDTO>
}
