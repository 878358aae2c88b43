/*
 * Sends the given base URL and RetailApiInterface class to apiProvider.createApi when configure is
 * called, returning Unit.
 */
package app.api.factories

import app.api.ApiProvider
import com.galvevo.domain.api.retail.RetailApiInterface

class RetailApiFactory(private val apiProvider: ApiProvider) {
    fun configure(baseUrl: String) {
        apiProvider.createApi(
            baseUrl = baseUrl,
            apiInterface = RetailApiInterface::class.java
        )
    }
}
