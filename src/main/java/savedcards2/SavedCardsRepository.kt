/*
 * Exposes fetching, updating and deleting saved cards as flows of FetchState. Each method builds
 * an anonymous PageFetcher, and calling execute() on it produces the returned flow. In each
 * fetcher, fetchRemote makes one Retrofit call on the IO dispatcher, and processResponse wraps a
 * response, or the lack of one, in an ErrorResponseDTO. The three fetchers differ only in the API
 * call and the fallback message.
 */
package savedcards2

import cardapi.BrowseService
import app.api.ApiProvider
import app.fetch.PageFetcher
import com.galvevo.domain.api.cards.SavedCardsApiInterface
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.cards.SavedCardDTO
import com.galvevo.domain.model.cards.SavedCardsResponseDTO
import app.fetch.FetchState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import retrofit2.Response

class SavedCardsRepository(
    private val apiProvider: ApiProvider
) : BrowseService {

    /**
     * The getter asks apiProvider for the interface on every access rather than storing one
     * instance.
     */
    private val savedCardsApi: SavedCardsApiInterface
        get() = apiProvider.create(SavedCardsApiInterface::class.java)

    override fun fetchSavedCards(
        page: Int,
        size: Int?,
        provider: String?
    ): Flow<FetchState> = object : PageFetcher {

        override suspend fun fetchRemote(): Response<*>? {
            return try {
                withContext(Dispatchers.IO) {
                    // page is sent as userId. A null size becomes limit 25 and a null provider
                    // becomes the ALL value, so fetchSavedCards(1, null, null) requests userId 1,
                    // limit 25, all providers.
                    savedCardsApi.fetchSavedCards(
                        userId = page,
                        limit = size ?: 25,
                        provider = provider ?: SavedCardDTO.Provider.ALL.value,
                    )
                }
            } catch (e: Exception) {
                // Any exception thrown by the call is turned into a null response instead of
                // propagating.
                null
            }
        }

        // Wraps the failed response, or a generic error when no response was received
        override suspend fun processResponse(response: Response<*>?): ErrorResponseDTO {
            return if (response != null) {
                ErrorResponseDTO(response)
            } else {
                ErrorResponseDTO(Throwable("Could not get saved cards"))
            }
        }

    }.execute()

    override fun updateSavedCard(
        page: Int,
        uuid: String,
        savedCard: SavedCardDTO
    ): Flow<FetchState> = object : PageFetcher {

        override suspend fun fetchRemote(): Response<*>? {
            return try {
                withContext(Dispatchers.IO) {
                    // page is again sent as userId, together with the card's uuid and the full DTO
                    // as the body.
                    savedCardsApi.updateSavedCard(
                        userId = page,
                        uuid = uuid,
                        savedCard = savedCard,
                    )
                }
            } catch (e: Exception) {
                null
            }
        }

        override suspend fun processResponse(response: Response<*>?): ErrorResponseDTO {
            return if (response != null) {
                ErrorResponseDTO(response)
            } else {
                ErrorResponseDTO(Throwable("Could not update saved card"))
            }
        }

    }.execute()

    override fun deleteSavedCard(
        page: Int,
        uuid: String
    ): Flow<FetchState> = object : PageFetcher {

        override suspend fun fetchRemote(): Response<*>? {
            return try {
                withContext(Dispatchers.IO) {
                    // Sends the same userId and uuid pairing as the update, with no body.
                    savedCardsApi.deleteSavedCard(
                        userId = page,
                        uuid = uuid,
                    )
                }
            } catch (e: Exception) {
                null
            }
        }

        override suspend fun processResponse(response: Response<*>?): ErrorResponseDTO {
            return if (response != null) {
                ErrorResponseDTO(response)
            } else {
                // A null from this fetcher's catch block ends up as this message.
                ErrorResponseDTO(Throwable("Could not delete saved card"))
            }
        }

    }.execute()

}
