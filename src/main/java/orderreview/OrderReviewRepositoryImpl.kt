/*
 * Exposes order fetching and review submission as Flows of FetchState. fetchItems builds its flow
 * directly. submitReview hands a remote call and an error mapping to a PageFetcher and returns
 * whatever execute produces. Both reach the network through orderReviewApi.
 */
package orderreview

import app.fetch.FetchState
import app.fetch.PageFetcher
import com.galvevo.domain.api.order_review.OrderReviewApiInterface
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.order_review.review.OrderReviewDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import app.api.ApiProvider
import reviews2.OrderReviewApi
import retrofit2.Response

class OrderReviewRepositoryImpl(private val apiProvider: ApiProvider) : OrderReviewApi {
    /**
     * Emits Loading first via onStart, then Fetched with the body or an Error. A successful
     * response with a null body is still reported as an Error.
     */
    override fun fetchItems(restaurantId: Int, orderId: Int): Flow<FetchState> {
        return flow {
            try {
                val response = orderReviewApi.fetchOrderForId(restaurantId, orderId)
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        emit(FetchState.Fetched(body))
                    } else {
                        emit(FetchState.Error(ErrorResponseDTO("Successful response but empty body")))
                    }
                } else {
                    emit(FetchState.Error(ErrorResponseDTO(response, "Error fetching order")))
                }
            } catch (e: Exception) {
                emit(FetchState.Error(ErrorResponseDTO(e, "Error fetching order")))
            }
        }.onStart {
            // The flowOn below applies to this emission and the request, so both run on
            // Dispatchers.IO.
            emit(FetchState.Loading)
        }.flowOn(Dispatchers.IO)
    }

    override fun submitReview(restaurantId: Int, orderId: Int, request: OrderReviewDTO): Flow<FetchState> =
        object : PageFetcher {
            // A thrown exception becomes a null response, which processResponse maps to a generic
            // error.
            override suspend fun fetchRemote(): Response<*>? = try {
                withContext(Dispatchers.IO) {
                    orderReviewApi.reviewOrder(restaurantId, orderId, request)
                }
            } catch (e: Exception) {
                null
            }

            override suspend fun processResponse(response: Response<*>?): ErrorResponseDTO {
                return if (response != null) {
                    ErrorResponseDTO(response)
                } else {
                    ErrorResponseDTO(Throwable("Could not review order"))
                }
            }
        }.execute()

    /**
     * This is a getter, so apiProvider.get is called on every use rather than once.
     */
    private val orderReviewApi: OrderReviewApiInterface
        get() = apiProvider.get(OrderReviewApiInterface::class.java)
}
