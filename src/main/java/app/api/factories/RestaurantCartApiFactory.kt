/*
 * configure forwards the base URL and the RestaurantCartApiInterface class to the injected
 * ApiProvider's createApi, and returns nothing.
 */
package app.api.factories

import app.api.ApiProvider
import com.galvevo.domain.api.restaurant_cart.RestaurantCartApiInterface

class RestaurantCartApiFactory(private val apiProvider: ApiProvider) {
    fun configure(baseUrl: String) {
        apiProvider.createApi(
            baseUrl = baseUrl,
            apiInterface = RestaurantCartApiInterface::class.java
        )
    }
}
