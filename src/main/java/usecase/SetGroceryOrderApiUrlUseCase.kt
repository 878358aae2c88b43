package usecase

import app.api.factories.GroceryOrderApiFactory

/**
 * Points the grocery order API at a new base URL, as chosen on the QA settings screen; the API is
 * rebuilt by the factory, so later calls go to the new host.
 */
class SetGroceryOrderApiUrlUseCase(private val groceryOrderApiFactory: GroceryOrderApiFactory) {

    operator fun invoke(baseUrl: String) = groceryOrderApiFactory.configure(baseUrl)

    fun set(baseUrl: String) = invoke(baseUrl)
}
