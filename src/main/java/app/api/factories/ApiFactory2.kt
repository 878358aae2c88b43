/*
 * configure hands the given base URL and the ApiInterface class to apiProvider.createApi,
 * returning nothing itself.
 */
package app.api.factories

import app.api.ApiProvider
import com.galvevo.domain.api.ApiInterface

class ApiFactory2(private val apiProvider: ApiProvider) {
    fun configure(baseUrl: String) {
        apiProvider.createApi(
            baseUrl = baseUrl,
            apiInterface = ApiInterface::class.java
        )
    }
}
