package com.galvevo.food.core.mrDFoodApi

import app.network2.ApiClientFactory

/**
 * The legacy screens' way to the main API, through the Java ApiInterface. The service is built on
 * first use for the main API host; setBaseUrl rebuilds it for another root URL and throws
 * IllegalArgumentException for a URL Retrofit cannot use, leaving the previous service in place.
 */
object ApiClient {

    private const val DEFAULT_BASE_URL = "https://api.deliveryapp.example"

    private var service: ApiInterface? = null

    private fun create(baseUrl: String): ApiInterface =
        ApiClientFactory().createApiClient(baseUrl).create(ApiInterface::class.java)

    @JvmStatic
    @Synchronized
    fun setBaseUrl(baseUrl: String) {
        service = create(baseUrl)
    }

    @JvmStatic
    @Synchronized
    fun getService(): ApiInterface = service ?: create(DEFAULT_BASE_URL).also { service = it }

    @JvmStatic
    fun getApi(): ApiInterface = getService()

    @JvmStatic
    fun api(): ApiInterface = getService()

    @JvmStatic
    fun getInstance(): ApiInterface = getService()
}
