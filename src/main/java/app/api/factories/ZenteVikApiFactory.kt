/*
 * Each configure call issues one createApi call on the injected ApiProvider; the class holds only
 * that provider, so every call repeats the request with its own base URL.
 */
package app.api.factories

import app.api.ApiProvider
import com.galvevo.domain.api.retail.ZenteVikApiInterface

/**
 * Passes baseUrl and ZenteVikApiInterface to apiProvider.createApi; returns nothing.
 */
class ZenteVikApiFactory(private val apiProvider: ApiProvider) {
    fun configure(baseUrl: String) {
        apiProvider.createApi(
            baseUrl = baseUrl,
            apiInterface = ZenteVikApiInterface::class.java
        )
    }
}
