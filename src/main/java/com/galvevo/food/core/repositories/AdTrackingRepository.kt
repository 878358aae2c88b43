/*
 * Sends ad click and ad impression events to a tracking API as parameter maps built from fixed
 * identifiers plus optional keys read from a Bundle. Both calls share one Retrofit interface,
 * which by default is created against a fixed base URL. Both enqueue their request asynchronously
 * without acting on the reply.
 */
package com.galvevo.food.core.repositories

import android.os.Bundle
import app.network2.ApiClientFactory
import com.google.gson.JsonElement
import com.galvevo.food.core.mrDFoodApi.interfaces.ApiOnlineSalesInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reports ad clicks and ad impressions to the online sales tracking API
 */
class AdTrackingRepository (
    private val apiInterface: ApiOnlineSalesInterface = ApiClientFactory().createApiClient("https://t.o-s.io/") .create(ApiOnlineSalesInterface::class.java))
{
    companion object {
        /**
         * Built eagerly with the default interface when the companion is initialised, and
         * getInstance always returns this same object.
         */
        private val instance = AdTrackingRepository()

        fun getInstance(): AdTrackingRepository {
            return instance
        }
    }

    /**
     * Call this to record a click from the ad on the app
     * @param deviceId -  Deviceid
     * @param gaid - Google advertising ID
     * @param clientId - Client ID
     * @param cliUbid -  CliUbId
     * @param uclid - Ad tracking ID
     * @param bundle - Bundle that may contain atag, asvt, seller id, fbclid and gclid
     */
    fun getAClickAdImpression(deviceId: String, gaid: String, clientId: String, cliUbid: String, uclid: String, bundle: Bundle){
        // listOfNotNull drops the bundle keys that are absent. The filter then removes any entry
        // whose value is null or blank, required ones included, so with atag set to an empty
        // string and gaid blank, neither is sent. seller_id is read with getInt, so a stored 42
        // becomes "42".
        val params = listOfNotNull(
            "uclid" to uclid,
            "device_id" to deviceId,
            "gaid" to gaid,
            "client_id" to clientId,
            "cli_ubid" to cliUbid,
            "event_time" to System.currentTimeMillis().toString(),
            if (bundle.containsKey("atag")) "atag" to bundle.getString("atag") else null,
            if (bundle.containsKey("asvt")) "asvt" to bundle.getString("asvt") else null,
            if (bundle.containsKey("seller_id")) "seller_id" to bundle.getInt("seller_id").toString() else null,
            if (bundle.containsKey("fbclid")) "fbclid" to bundle.getString("fbclid") else null,
            if (bundle.containsKey("gclid")) "gclid" to bundle.getString("gclid") else null
        ).toMap().filter { !it.value.isNullOrBlank() }

        // enqueue returns at once and the request completes in the background; nothing here waits
        // for it.
        apiInterface.getAClick(params).enqueue(object : Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {

            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {

            }

        })
    }

    /**
     * Builds the same map as getAClickAdImpression except that it has no gaid or event time and
     * always sends event_name funnel_impression; the same blank filtering applies.
     */
    fun getAdImpression(deviceId: String, clientId: String, cliUbid: String, uclid: String, bundle: Bundle){
        val params = listOfNotNull(
            "uclid" to uclid,
            "device_id" to deviceId,
            "client_id" to clientId,
            "cli_ubid" to cliUbid,
            "event_name" to "funnel_impression",
            if (bundle.containsKey("atag")) "atag" to bundle.getString("atag") else null,
            if (bundle.containsKey("asvt")) "asvt" to bundle.getString("asvt") else null,
            if (bundle.containsKey("seller_id")) "seller_id" to bundle.getInt("seller_id").toString() else null,
            if (bundle.containsKey("fbclid")) "fbclid" to bundle.getString("fbclid") else null,
            if (bundle.containsKey("gclid")) "gclid" to bundle.getString("gclid") else null
        ).toMap().filter { !it.value.isNullOrBlank() }

        apiInterface.getAdImpression(params).enqueue(object : Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {

            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {

            }

        })
    }
}
