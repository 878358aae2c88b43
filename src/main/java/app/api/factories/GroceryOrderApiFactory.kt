/*
 * configure passes a base URL together with GroceryOrderApiInterface to apiProvider.createApi;
 * this class keeps no state beyond the provider.
 */
package app.api.factories

import app.api.ApiProvider
import com.galvevo.domain.api.grocery_order.GroceryOrderApiInterface

class GroceryOrderApiFactory(private val apiProvider: ApiProvider) {
    fun configure(baseUrl: String) {
        apiProvider.createApi(
            baseUrl = baseUrl,
            apiInterface = GroceryOrderApiInterface::class.java
        )
    }
}
