/*
 * configure forwards a base URL with SavedCardsApiInterface to the injected ApiProvider's
 * createApi, keeping no state of its own.
 */
package app.api.factories

import app.api.ApiProvider
import com.galvevo.domain.api.cards.SavedCardsApiInterface

class SavedCardsApiFactory(private val apiProvider: ApiProvider) {
    fun configure(baseUrl: String) {
        apiProvider.createApi(
            baseUrl = baseUrl,
            apiInterface = SavedCardsApiInterface::class.java
        )
    }
}
