/*
 * Describes the grocery landing HTTP calls as a Retrofit interface: a store list for a location,
 * the layout for one chosen store, and each layout component fetched by its own URL.
 */
package com.galvevo.domain.api.grocery_landing

import com.galvevo.domain.api.ApiInterface
import com.galvevo.domain.model.grocery.landing.LayoutResponseDTO
import com.galvevo.domain.model.grocery.store.StoreDTO
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface GroceryLandingApiInterface : ApiInterface {
    @GET("grocery/landing-items/stores")
    fun getLandingStores(
        @Query("lat") latitude: String,
        @Query("lon") longitude: String,
        @Query("street_number") streetNumber: String,
        @Query("street_name") streetName: String,
        @Query("suburb") suburb: String,
        @Query("postal_code") postalCode: String,
        @Query("town") town: String,
        @Query("province") province: String,
    ): Call<List<StoreDTO>>

    /**
     * Same endpoint as the address overload but keyed by coordinates and a location id; when
     * locationId is null Retrofit leaves location_id out of the query.
     */
    @GET("grocery/landing-items/stores")
    fun getLandingStores(
        @Query("lat") latitude: String,
        @Query("lon") longitude: String,
        @Query("location_id") locationId: Int?
    ): Call<List<StoreDTO>>

    @GET("grocery/landing-items/stores/{storeID}")
    fun getLandingListLayout(
        @Path("storeID") storeID: String,
        @Query("lat") latitude: String,
        @Query("lon") longitude: String
    ): Call<LayoutResponseDTO>

    /**
     * The given URL replaces the base URL, and the body comes back untyped as Any for callers to
     * convert.
     */
    @GET
    fun getLandingListLayoutComponent(@Url url: String): Call<Any>
}
