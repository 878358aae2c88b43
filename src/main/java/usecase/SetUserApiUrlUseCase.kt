package usecase

import app.api.factories.UserApiFactory

/**
 * Points the user API at a new base URL, as chosen on the QA settings screen; the API is
 * rebuilt by the factory, so later calls go to the new host.
 */
class SetUserApiUrlUseCase(private val userApiFactory: UserApiFactory) {

    operator fun invoke(baseUrl: String) = userApiFactory.configure(baseUrl)

    fun set(baseUrl: String) = invoke(baseUrl)
}
