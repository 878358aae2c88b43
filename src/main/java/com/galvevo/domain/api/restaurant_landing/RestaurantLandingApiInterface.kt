/*
 * Fetches the landing layout for a location and, separately, its layout, restaurant and deal
 * components from caller-supplied URLs. The location is given either as coordinates plus a
 * location id or as coordinates plus a full street address. Each method returns an unexecuted Call
 * with a String body, so nothing is sent until it is executed or enqueued.
 */
package com.galvevo.domain.api.restaurant_landing

import com.galvevo.domain.api.ApiInterface
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface RestaurantLandingApiInterface: ApiInterface {
    @GET("/landing-items/v5/")
    fun getLandingListLayout(
        @Query("lat") latitude: String,
        @Query("lon") longitude: String,
        @Query("primary_food_filter") primaryFoodFilter: String,
        @Query("secondary_filters") secondaryFoodFilters: String,
        @Query("location_id") locationId: Int
    ): Call<String>

    /**
     * Overloads the location-id form with the same endpoint and food filters, but six address
     * fields replace location_id as query parameters.
     */
    @GET("/landing-items/v5/")
    fun getLandingListLayout(
        @Query("lat") latitude: String,
        @Query("lon") longitude: String,
        @Query("primary_food_filter") primaryFoodFilter: String,
        @Query("secondary_filters") secondaryFoodFilters: String,
        @Query("street_number") streetNumber: String,
        @Query("street_name") streetName: String,
        @Query("suburb") suburb: String,
        @Query("postal_code") postalCode: String,
        @Query("town") town: String,
        @Query("province") province: String
    ): Call<String>

    @GET
    fun getLandingListLayoutComponent(@Url url: String): Call<String>

    @GET
    fun getLandingListRestaurantsComponent(@Url url: String): Call<String>

    @GET
    fun getLandingListDealsComponent(@Url url: String): Call<String>
}
