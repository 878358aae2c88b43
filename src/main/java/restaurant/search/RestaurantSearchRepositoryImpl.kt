package restaurant.search

import app.api.ApiProvider
import com.galvevo.domain.api.restaurant_search.RestaurantAndShopSearchApiInterface
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.search.SearchRequestDTO
import com.galvevo.domain.model.search.item.ItemSearchResponseDTO
import com.galvevo.domain.model.search.item.SearchItemRequestDTO
import com.galvevo.domain.model.search.promotional_text.BriroLioRequest
import com.galvevo.domain.model.search.promotional_text.BriroLioResponseDTO
import com.galvevo.domain.model.search.search_suggestions.SearchSuggestionsRequest
import com.galvevo.domain.model.search.search_suggestions.SearchSuggestionsResponse
import app.fetch.FetchState
import app.fetch.PageFetcher
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import com.galvevo.domain.repository.search.SearchApiRepository
import retrofit2.Response

/**
 * Implements SearchApiRepository over a RestaurantAndShopSearchApiInterface, which each method
 * creates from apiProvider. Results are reported as FetchState values rather than thrown, so
 * callers can tell success from failure by the state's type.
 */
class RestaurantSearchRepositoryImpl(
    private val apiProvider: ApiProvider,
) : SearchApiRepository {

    /**
     * Paged restaurant search goes through RestaurantSearchCall. Passing this repository lets the
     * call reach apiProvider when it fetches.
     */
    override fun searchRestaurants(text: String?,
                                   request: SearchRequestDTO
    ): Flow<FetchState> {
        return RestaurantSearchCall(request, this, text).execute()
    }

    /**
     * Unlike the Flow methods, this suspends and returns one final state with no Loading step. A
     * null searchRequest fails the !! check, and the general Exception handler below turns that
     * into an Error state.
     */
    override suspend fun searchItem(searchRequest: SearchItemRequestDTO?
    ): FetchState {
        return try {

            val rassai = apiProvider.create(
                RestaurantAndShopSearchApiInterface::class.java
            )
            val response = rassai.searchItem(searchRequest!!)
            // A successful response with no body does not count as success. It goes to the else
            // branch and is reported as an Error built from the response.
            if (response.isSuccessful && response.body() != null) {
                val itemSearchResponseDTO = response.body()
                if (itemSearchResponseDTO != null) {
                    FetchState.Fetched(
                        itemSearchResponseDTO
                    )
                } else {
                    FetchState.Error(
                        ErrorResponseDTO(Throwable("Could not get restaurants/shops item search results"))
                    )
                }
            } else {
                FetchState.Error(ErrorResponseDTO(response))
            }

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception){
            FetchState.Error(ErrorResponseDTO(Throwable("Could not get restaurants/shops item search results")))
        }
    }

    /**
     * Emits Loading first, then exactly one Fetched or Error state. The catch operator only
     * handles exceptions from this upstream block, such as network failures during searchItem. It
     * replaces them with a fixed Error message. Exceptions thrown by the collector are not handled
     * here.
     */
    override fun searchItemFlow(
        request: SearchItemRequestDTO
    ): Flow<FetchState> {
        return flow {
            emit(FetchState.Loading)

            val rassai = apiProvider.create(
                RestaurantAndShopSearchApiInterface::class.java
            )
            val response = rassai.searchItem(request)
            // If the status is not successful, or the body is null, the else branch emits an Error
            // that wraps the raw response.
            if (response.isSuccessful && response.body() != null) {
                val itemSearchResponseDTO = response.body()
                if (itemSearchResponseDTO != null) {
                    emit(FetchState.Fetched(itemSearchResponseDTO))
                }
            } else {
                emit(
                    FetchState.Error(
                        ErrorResponseDTO(response)
                    )
                )
            }
        }.catch {
            emit(FetchState.Error(
                ErrorResponseDTO(Throwable("Could not get restaurants/shops item search results"))
            ))
        }
    }

    /**
     * Uses the same Loading, Fetched or Error sequence as searchItemFlow, but against getBriroLio
     * and with its own fallback message.
     */
    override fun briroLioFlow(
        request: BriroLioRequest
    ): Flow<FetchState> {
        return flow {
            emit(FetchState.Loading)

            val rassai = apiProvider.create(
                RestaurantAndShopSearchApiInterface::class.java
            )
            val response = rassai.getBriroLio(request)
            if (response.isSuccessful && response.body() != null) {
                val briroLioResponseDTO = response.body()
                if (briroLioResponseDTO != null) {
                    emit(FetchState.Fetched(briroLioResponseDTO))
                }
            } else {
                emit(
                    FetchState.Error(
                        ErrorResponseDTO(response)
                    )
                )
            }
        }.catch {
            emit(FetchState.Error(
                ErrorResponseDTO(Throwable("Could not get promotional text results"))
            ))
        }
    }

    /**
     * Autocomplete suggestions use the same emit pattern. Any exception upstream becomes an Error
     * with the auto complete message.
     */
    override fun searchSuggestionsFlow(
        request: SearchSuggestionsRequest
    ): Flow<FetchState> {
        return flow {
            emit(FetchState.Loading)
            val restaurantSearchApi = apiProvider.create(RestaurantAndShopSearchApiInterface::class.java)
            val response = restaurantSearchApi.getSearchSuggestions(request)

            if (response.isSuccessful && response.body() != null) {
                val searchResponse = response.body()
                if (searchResponse != null) {
                    emit(FetchState.Fetched(searchResponse))
                }
            } else {
                emit(
                    FetchState.Error(
                        ErrorResponseDTO(response)
                    )
                )
            }
        }.catch {
            emit(
                FetchState.Error(
                    ErrorResponseDTO(Throwable("Could not get restaurants/shops auto complete results"))
                )
            )
        }
    }

    /**
     * Supplies the three PageFetcher hooks for one search request: validation, the network fetch
     * and error mapping. The text is held separately from request and is the term sent to the API.
     */
    class RestaurantSearchCall(
        private val request: SearchRequestDTO,
        private val repository: RestaurantSearchRepositoryImpl,
        private val text: String?
    ) : PageFetcher {

        // Validates the request: null when ids are present, otherwise an error.
        override suspend fun getStoredResponse(): ErrorResponseDTO? {
            // isNullOrEmpty rejects both a null ids list and an empty one. For example, ids = []
            // produces the validation error, and ids = [5] passes with null.
            return if (!request.ids.isNullOrEmpty()) {
                null
            } else {
                ErrorResponseDTO(Throwable("Request validation failed: restaurants/shops ids must not be null or empty"))
            }
        }

        override suspend fun fetchRemote(): Response<*>? {
            return try {
                // The API call runs on Dispatchers.IO. A null text is sent as an empty string,
                // because orEmpty is applied first.
                withContext(Dispatchers.IO) {
                    val restaurantSearchApi = repository.apiProvider.create(
                        RestaurantAndShopSearchApiInterface::class.java
                    )
                    restaurantSearchApi.search(
                        text.orEmpty(),
                        request
                    )
                }
            } catch (e: CancellationException) {
                // Cancellation must propagate rather than be turned into a null response.
                throw e
            } catch (e: Exception) {
                // Any other failure thrown by the call, including network errors, becomes null here.
                // processResponse then turns that null into the message carrying the search term.
                null
            }
        }

        /**
         * Any non-null response is wrapped as-is in an ErrorResponseDTO. A null response, which is
         * what fetchRemote returns after a failure, gets a message instead. That message uses
         * request.text, not the text field passed to the search call.
         */
        override suspend fun processResponse(response: Response<*>?): ErrorResponseDTO {
            return if (response != null) {
                ErrorResponseDTO(response)
            } else {
                ErrorResponseDTO(Throwable("Could not get restaurants/shops search results for search term: " + request.text))
            }
        }
    }
}
