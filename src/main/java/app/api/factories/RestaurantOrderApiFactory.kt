/*
 * Passes the caller's base URL plus RestaurantOrderApiInterface to apiProvider.createApi on each
 * configure call, holding only the provider reference.
 */
package app.api.factories

import app.api.ApiProvider
import com.galvevo.domain.api.restaurant_order.RestaurantOrderApiInterface

class RestaurantOrderApiFactory(private val apiProvider: ApiProvider) {
    fun configure(baseUrl: String) {
        apiProvider.createApi(
            baseUrl = baseUrl,
            apiInterface = RestaurantOrderApiInterface::class.java
        )
    }
}
