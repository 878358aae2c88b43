package app.api

import com.galvevo.domain.api.ApiInterface

/**
 * The API services by interface. ApiServiceProvider fills it with every service at its default
 * base url; the API factories rebind a service to another base url when the QA settings change
 * it.
 */
interface ApiProvider {

    /** Throws IllegalStateException for an interface that was never registered. */
    fun getApi(clazz: Class<*>): ApiInterface

    /** Rebinds an already registered interface to baseUrl. */
    fun register(baseUrl: String, clazz: Class<*>)

    fun createApi(baseUrl: String, apiInterface: Class<*>) = register(baseUrl, apiInterface)

    fun <T : Any> get(apiInterface: Class<T>): T = apiInterface.cast(getApi(apiInterface))

    fun <T : Any> create(apiInterface: Class<T>): T = get(apiInterface)

    fun <T : Any> getService(apiInterface: Class<T>): T = get(apiInterface)

    fun <T : Any> createIdentityApi(apiInterface: Class<T>): T = get(apiInterface)
}
