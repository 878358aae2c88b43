/*
 * Sends two GET tracking requests on paths relative to the base URL, with every query parameter
 * taken from a caller-supplied map.
 */
package com.galvevo.food.core.mrDFoodApi.interfaces

import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface ApiOnlineSalesInterface {
    @GET("aclick")
    fun getAClick(@QueryMap params: Map<String, String>): Call<JsonElement>

    @GET("appsflyer")
    fun getAdImpression(@QueryMap params: Map<String, String>): Call<JsonElement>
}
