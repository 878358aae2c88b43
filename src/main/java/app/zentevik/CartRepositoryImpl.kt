/*
 * Sends cart requests to a remote API and reports each outcome as a Flow of FetchState that always
 * starts with Loading. Each call gets an API client from ApiProvider. The add, remove and create
 * calls share handleResponse. createRestaurantCart builds its own flow and does its fetch inside
 * it. Every call overwrites dataSource with the newest flow, and listener holds Loading or the
 * last error.
 */
package app.zentevik

import app.api.ApiProvider
import app.fetch.FetchState
import catalog.CartService
import com.galvevo.domain.api.retail.ZenteVikApiInterface
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.restaurant_cart.RestaurantCartDTO
import com.galvevo.domain.model.retail.CreateCartRequestDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import orderstatus.HttpMethod
import retrofit2.Response

class CartRepositoryImpl(private val apiProvider: ApiProvider) :
    CartService {
    override var dataSource: Flow<FetchState>? = null

    override val localDataSource: MutableStateFlow<Long> = MutableStateFlow(0)

    override var listener: FetchState? = null

    /**
     * Sets listener to Loading and stores the user id, which stays until a restaurant cart fetch
     * resets it to 0.
     */
    override fun setUserId(userId: Long) {
        localDataSource.value = userId
        listener = FetchState.Loading
    }

    override suspend fun createCart(
        cartId: String,
        dto: CreateCartRequestDTO,
    ): Flow<FetchState> {
        // The request runs here, before the returned flow is collected, so collecting only replays
        // the stored result after Loading.
        val response =
            apiProvider.create(ZenteVikApiInterface::class.java).createCart(cartId, dto)
        return handleResponse(response)
    }

    override suspend fun addItemsToCart(
        cartId: String,
        items: List<CreateCartRequestDTO.Item>,
    ): Flow<FetchState> {
        val response =
            apiProvider.create(ZenteVikApiInterface::class.java).addItemsToCart(cartId, items)
        return handleResponse(response)
    }

    override suspend fun addSingleItemToCart(
        method: HttpMethod,
        cartId: String,
        item: CreateCartRequestDTO.Item,
    ): Flow<FetchState> {
        val rcai = apiProvider.create(ZenteVikApiInterface::class.java)

        // PUT and PATCH have their own endpoints; any other method, POST included, goes to
        // addToCartPost.
        val response = when (method) {
            HttpMethod.PUT -> rcai.addToCartPut(cartId, item)
            HttpMethod.PATCH -> rcai.addToCartPatch(cartId, item)
            else -> rcai.addToCartPost(cartId, item)
        }
        return handleResponse(response)
    }

    override suspend fun removeItemFromCart(cartId: String, id: Int): Flow<FetchState> {
        val response =
            apiProvider.create(ZenteVikApiInterface::class.java).removeItemFromCart(cartId, id)
        return handleResponse(response)
    }

    override suspend fun createRestaurantCart(
        cartId: String,
        cart: RestaurantCartDTO?,
    ): Flow<FetchState> {
        // Here the getCart request runs inside the flow, so it runs again on every collection, on
        // Dispatchers.IO.
        dataSource = flow {
            try {
                val response =
                    apiProvider.create(ZenteVikApiInterface::class.java).getCart(cartId)

                if (response.isSuccessful) {
                    val provideCart = response.body()
                    // A success with no body still emits Fetched with an empty RestaurantCartDTO,
                    // so a success always delivers a cart.
                    if (provideCart != null) {
                        emit(FetchState.Fetched(provideCart))
                    } else emit(
                        FetchState.Fetched(
                            RestaurantCartDTO()
                        )
                    )
                    // The user id is cleared only after a Fetched emission, in this branch or the
                    // 401 fallback.
                    localDataSource.value = 0

                } else if (response.code() == 401 && cart != null) {
                    // Unauthorized: fall back to the cart that was passed in
                    emit(FetchState.Fetched(cart))
                    localDataSource.value = 0
                } else if (response.code() != 200 && response.code() != 204) {
                    // For example, a 401 with a null cart, or a 500, emits an Error built from the
                    // response.
                    emit(FetchState.Error(ErrorResponseDTO(response)))
                }
            } catch (e: Exception) {
                // Failures while building the client or making the call become an Error with fixed
                // text instead of reaching the collector as exceptions.
                emit(FetchState.Error(createErrorResponse(e)))
            }

        }.flowOn(Dispatchers.IO).onStart {
            // onStart sits after flowOn, so Loading is emitted in the collector's context before
            // the IO block starts.
            emit(
                FetchState.Loading
            )
        }

        return requireNotNull(dataSource)
    }

    private fun createErrorResponse(e: Exception): ErrorResponseDTO {
        return ErrorResponseDTO(
            e,
            " Something went wrong",
            "Something's gone wrong on our side. Please try again"
        )
    }

    private fun handleResponse(response: Response<RestaurantCartDTO>): Flow<FetchState> {
        dataSource = flow {
            // A 2xx response with a null body emits nothing after Loading. An error is stored in
            // listener only when this flow is collected.
            if (response.isSuccessful) {
                response.body()?.let { emit(FetchState.Fetched(it)) }
            } else if (response.code() != 200) FetchState.Error(ErrorResponseDTO(response))
                .also {
                    listener = it
                    emit(it)
                }
        }.flowOn(Dispatchers.IO).onStart {
            emit(
                FetchState.Loading
            )
        }
        return requireNotNull(dataSource)
    }
}
