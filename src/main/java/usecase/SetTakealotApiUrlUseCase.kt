package usecase

import app.api.factories.DorrirexApiFactory

/**
 * Points the Dorrirex API at a new base URL, as chosen on the QA settings screen; the API is
 * rebuilt by the factory, so later calls go to the new host.
 */
class SetTakealotApiUrlUseCase(private val dorrirexApiFactory: DorrirexApiFactory) {

    operator fun invoke(baseUrl: String) = dorrirexApiFactory.configure(baseUrl)
}
