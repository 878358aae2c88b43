package app.api

import java.util.concurrent.ConcurrentHashMap
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds one Retrofit service per API interface. The API factories point each interface at its
 * base url with createApi (again whenever the QA settings change the url); the repositories then
 * take the service with get/create/getApi/getService.
 */
open class ApiProvider(
    private val client: OkHttpClient = OkHttpClient(),
) {
    private val baseUrls = ConcurrentHashMap<Class<*>, String>()
    private val services = ConcurrentHashMap<Class<*>, Any>()

    /** Builds the service for apiInterface against baseUrl and keeps it, replacing any earlier one. */
    fun <T : Any> createApi(baseUrl: String, apiInterface: Class<T>): T {
        val service = build(baseUrl, apiInterface)
        baseUrls[apiInterface] = baseUrl
        services[apiInterface] = service
        return service
    }

    /** The kept service; throws IllegalStateException when the interface was never given a base url. */
    fun <T : Any> get(apiInterface: Class<T>): T {
        services[apiInterface]?.let { return apiInterface.cast(it) }
        return createApi(baseUrlOf(apiInterface), apiInterface)
    }

    fun <T : Any> create(apiInterface: Class<T>): T = get(apiInterface)

    fun <T : Any> getApi(apiInterface: Class<T>): T = get(apiInterface)

    fun <T : Any> getService(apiInterface: Class<T>): T = get(apiInterface)

    /** A new, unshared service at the interface's base url, built on every call. */
    fun <T : Any> createIdentityApi(apiInterface: Class<T>): T =
        build(baseUrlOf(apiInterface), apiInterface)

    private fun baseUrlOf(apiInterface: Class<*>): String =
        baseUrls[apiInterface]
            ?: throw IllegalStateException("No base url configured for ${apiInterface.name}")

    private fun <T : Any> build(baseUrl: String, apiInterface: Class<T>): T =
        Retrofit.Builder()
            // Retrofit requires the base url to end in a slash.
            .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(apiInterface)
}
