package usecase

import app.api.factories.RestaurantOrderApiFactory

/**
 * Points the restaurant order API at a new base URL, as chosen on the QA settings screen; the API is
 * rebuilt by the factory, so later calls go to the new host.
 */
class SetRestaurantOrderApiUrlUseCase(private val restaurantOrderApiFactory: RestaurantOrderApiFactory) {

    operator fun invoke(baseUrl: String) = restaurantOrderApiFactory.configure(baseUrl)

    fun set(baseUrl: String) = invoke(baseUrl)
}
