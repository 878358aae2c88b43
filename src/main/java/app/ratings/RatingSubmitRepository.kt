/*
 * Submits an order rating through the identity API and returns the Flow from a one-off
 * PageFetcher's execute. That fetcher turns the network outcome into an ErrorResponseDTO.
 */
package app.ratings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import app.api.ApiProvider
import com.galvevo.domain.api.ratings.RatingsApiInterface
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.ratings.RatingSubmitDTO
import app.fetch.FetchState
import app.fetch.PageFetcher
import app.rating.data.RatingsApiRepository
import retrofit2.Response

class RatingSubmitRepository(
    private val apiProvider: ApiProvider
): RatingsApiRepository {

    /**
     * A new API instance is created on every fetch.
     */
    private fun createRatingsApi(): RatingsApiInterface {
        return apiProvider.createIdentityApi(RatingsApiInterface::class.java)
    }
    
    override fun submitRating(
        orderId: Int, restaurantId: Int, rating: RatingSubmitDTO
    ): Flow<FetchState> {

        val fetcher = object : PageFetcher {

            // Any failure while calling the API is reported as a missing response
            override suspend fun fetchRemote(): Response<*>? {
                return try {
                    // Runs the network call on the IO dispatcher so the calling coroutine's thread
                    // is not blocked.
                    withContext(Dispatchers.IO) {
                        // The API takes restaurantId before orderId, the reverse of this method's
                        // parameters.
                        createRatingsApi().submitRating(
                             restaurantId, orderId, rating
                        )
                    }
                } catch (e: Exception) {
                    null
                }
            }

            override suspend fun processResponse(
                response: Response<*>?
            ): ErrorResponseDTO? {
                // Either branch yields an ErrorResponseDTO. A non-null response is wrapped
                // whatever its status, and a null one, from a thrown exception, becomes a
                // Throwable naming the order id.
                return when {
                    response != null -> ErrorResponseDTO(response)
                    else -> ErrorResponseDTO(Throwable("Could not submit rating for order: $orderId"))
                }
            }
        }
        return fetcher.execute()
    }
}
