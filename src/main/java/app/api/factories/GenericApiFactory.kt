/*
 * Forwards any base URL and interface class straight to apiProvider.createApi.
 */
package app.api.factories

import app.api.ApiProvider

class GenericApiFactory(private val apiProvider: ApiProvider) {
    fun configure(baseUrl: String, clazz: Class<*>) {
        apiProvider.createApi(baseUrl, clazz)
    }
}
