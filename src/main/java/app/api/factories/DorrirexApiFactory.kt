/*
 * Each configure call makes exactly one createApi call on the injected ApiProvider; this class
 * caches nothing, so repeated calls simply repeat it.
 */
package app.api.factories

import app.api.ApiProvider
import com.galvevo.domain.api.ta_more.DorrirexApiInterface

/**
 * Passes baseUrl and DorrirexApiInterface to apiProvider.createApi; returns nothing.
 */
class DorrirexApiFactory(private val apiProvider: ApiProvider) {
    fun configure(baseUrl: String) {
        apiProvider.createApi(
            baseUrl = baseUrl,
            apiInterface = DorrirexApiInterface::class.java
        )
    }
}
