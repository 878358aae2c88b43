/*
 * Retrofit service with two groups of calls. The GET preview calls fetch a brand group by name, or
 * a menu or restaurant by numeric id. The POST deeplink calls send the same
 * GetPreferredSectionForStoreRequestDTO body with a campaign, department, category or product
 * identifier in the path, and each returns a LinkDTO. Retrofit URL-encodes every path value, so an
 * identifier containing a slash is sent encoded instead of creating extra segments.
 */
package com.galvevo.domain.api.exposure

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.exposure.ExposureBrandDTO
import com.galvevo.domain.model.exposure.ExposureRestaurantDTO
import com.galvevo.domain.model.exposure.GetPreferredSectionForStoreRequestDTO
import com.galvevo.domain.model.exposure.LinkDTO
import com.galvevo.domain.model.menu.MenuDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ExposureApiInterface : ApiInterface {

    /**
     * The group name fills the path directly, so it must match the server's brand group key.
     */
    @GET("/exposure/preview/brands/{group}")
    suspend fun getExposureGroup(@Path("group") groupName: String): Response<ExposureBrandDTO>

    @GET("/exposure/preview/menus/{menuId}")
    suspend fun getExposureMenu(@Path("menuId") menuId: Int): Response<MenuDTO>

    @GET("/exposure/preview/restaurants/{restaurantId}")
    suspend fun getExposureRestaurant(@Path("restaurantId") restaurantId: Int): Response<ExposureRestaurantDTO>

    @POST("/retail/landing/deeplinks/campaigns/{campaign_id}")
    suspend fun getCampaignForPreferredStore(
        @Path("campaign_id") campaignUuid: String,
        @Body request: GetPreferredSectionForStoreRequestDTO
    ): Response<LinkDTO>

    @POST("/retail/landing/deeplinks/departments/{department_id}")
    suspend fun getDepartmentForPreferredStore(
        @Path("department_id") departmentId: String,
        @Body request: GetPreferredSectionForStoreRequestDTO
    ): Response<LinkDTO>

    @POST("/retail/landing/deeplinks/categories/{category_id}")
    suspend fun getCategoryForPreferredStore(
        @Path("category_id") categoryId: String,
        @Body request: GetPreferredSectionForStoreRequestDTO
    ): Response<LinkDTO>

    @POST("/retail/landing/deeplinks/products/{product_id}")
    suspend fun getProductDetailsForPreferredStore(
        @Path("product_id") productId: String,
        @Body request: GetPreferredSectionForStoreRequestDTO
    ): Response<LinkDTO>

    /**
     * Shares the products prefix with the single-id product route, but takes two path segments, an
     * identifier type followed by an identifier.
     */
    @POST("/retail/landing/deeplinks/products/{identifier_type}/{identifier}")
    suspend fun getProductDetailsForPreferredStoreForDorrirex(
        @Path("identifier_type") identifierType: String,
        @Path("identifier") identifier: String,
        @Body request: GetPreferredSectionForStoreRequestDTO
    ): Response<LinkDTO>
}
