/*
 * configure hands RestaurantOrderApiV2Interface and a base URL to apiProvider.createApi, a
 * separate call from the RestaurantOrderApiInterface factory's.
 */
package app.api.factories

import app.api.ApiProvider
import com.galvevo.domain.api.restaurant_order.RestaurantOrderApiV2Interface

class RestaurantOrderApiV2Factory(private val apiProvider: ApiProvider) {
    fun configure(baseUrl: String) {
        apiProvider.createApi(
            baseUrl = baseUrl,
            apiInterface = RestaurantOrderApiV2Interface::class.java
        )
    }
}
