/*
 * Has configure pass a base URL and the AddressApiInterface class to the shared ApiProvider's
 * createApi call.
 */
package app.api.factories

import app.api.ApiProvider
import com.galvevo.domain.api.address.AddressApiInterface

class AddressApiFactory(private val apiProvider: ApiProvider) {
    fun configure(baseUrl: String) {
        apiProvider.createApi(
            baseUrl = baseUrl,
            apiInterface = AddressApiInterface::class.java
        )
    }
}
