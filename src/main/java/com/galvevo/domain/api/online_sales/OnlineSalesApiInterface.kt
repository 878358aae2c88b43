/*
 * Reports ad events to three tracking endpoints, sending every map entry as a query parameter and
 * reading the reply as an untyped Gson JsonElement.
 */
package com.galvevo.domain.api.online_sales

import com.google.gson.JsonElement
import com.galvevo.domain.api.ApiInterface
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface OnlineSalesApiInterface : ApiInterface {
    
    /**
     * A POST with no body, so its data travels only in the query string.
     */
    @POST("events")
    suspend fun trackAdImpression(@QueryMap params: Map<String, String>): Response<JsonElement>
    
    @GET("aclick")
    suspend fun trackAClickImpression(@QueryMap params: Map<String, String>): Response<JsonElement>
    
    @GET("appsflyer")
    suspend fun trackAppsFlyerImpression(@QueryMap params: Map<String, String>): Response<JsonElement>
}
