/*
 * Wraps the grocery-order network calls in cold Flows of FetchState that run on Dispatchers.IO.
 * Each flow emits Loading from onStart before its request block runs, then usually one Fetched or
 * Error state. Non-2xx responses and thrown exceptions become Error states rather than failing the
 * flow. The API interface is looked up from apiProvider at call time, and the cancellation calls
 * also pass their errors to logger.
 */
package grocery.order.data

import app.api.ApiProvider
import grocery.GroceryOrderApiRepository
import grocery.GroceryOrderSessionRepository
import app.fetch.FetchState
import app.fetch.PageFetcher
import callbacks.ErrorCallback
import com.galvevo.domain.api.grocery_order.GroceryOrderApiInterface
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.order.CouponRequestDTO
import com.galvevo.domain.model.grocery.order.GroceryOrderCancellationRequestDTO
import com.galvevo.domain.model.payment.PaymentMethodsRequestDTO
import com.galvevo.domain.model.payment.SupportedPaymentMethodsDTO
import com.galvevo.domain.model.dorrirex_voucher.DorrirexVoucherRedeemGroceriesResponseDTO
import com.galvevo.domain.model.dorrirex_voucher.DorrirexVoucherRequestDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

class GroceryOrderRemoteRepository(
    private val apiProvider: ApiProvider,
    private val groceryOrderSessionRepository: GroceryOrderSessionRepository,
    private val logger: ErrorCallback
) : GroceryOrderApiRepository {

    /**
     * A custom getter with no backing field, so every read calls apiProvider.get again instead of
     * keeping an instance from construction.
     */
    val groceryOrderApi: GroceryOrderApiInterface get() = apiProvider.get(GroceryOrderApiInterface::class.java)

    /**
     * Collecting this flow gives Loading, then one terminal state: Fetched with the body, or Error
     * for a non-2xx status, a null body or any exception from the call.
     */
    override fun fetchPaymentMethods(storeId: Int, request: PaymentMethodsRequestDTO): Flow<FetchState> {
        return flow<FetchState> {
            try {
                val response = groceryOrderApi.fetchPaymentMethods(storeId, request)
                if (!response.isSuccessful) {
                    emit(FetchState.Error(ErrorResponseDTO(response, "Error fetching payment methods")))
                    // Returning here ends the block, so only one state follows Loading.
                    return@flow
                }
                // A successful response with a null body is reported as an Error.
                val body = response.body()
                if (body == null) {
                    emit(FetchState.Error(ErrorResponseDTO("Successful response but empty body")))
                    return@flow
                }
                emit(FetchState.Fetched(body))
            } catch (e: Exception) {
                emit(FetchState.Error(ErrorResponseDTO(e, "Error fetching payment methods")))
            }
        }.onStart {
            emit(FetchState.Loading)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * cartId and sessionId may be null and go unchanged into CouponRequestDTO, while which states
     * reach the collector is decided by PageFetcher.execute.
     */
    override fun applyCoupon(
        storeId: Int,
        code: String,
        cartId: String?,
        sessionId: String?
    ): Flow<FetchState> = object : PageFetcher {

        // A failed call yields null, which processResponse turns into a generic error
        override suspend fun fetchRemote(): Response<*>? = try {
            // The switch to IO happens here because this path has no flowOn of its own.
            withContext(Dispatchers.IO) {
                groceryOrderApi.applyCoupon(
                    storeId,
                    CouponRequestDTO(code, cartId, sessionId)
                )
            }
        } catch (e: Exception) {
            null
        }

        // Any non-null response is wrapped whatever its status, so the response's own details are
        // kept. Only the null from fetchRemote's catch gets the fixed message.
        override suspend fun processResponse(response: Response<*>?): ErrorResponseDTO {
            return when {
                response != null -> ErrorResponseDTO(response)
                else -> ErrorResponseDTO(Throwable("Could not apply coupon"))
            }
        }
    }.execute()

    /**
     * Uses the same pattern as fetchPaymentMethods: Loading first, then an Error for a failed
     * status or exception.
     */
    override fun applyDorrirexVoucher(
        storeId: Int,
        voucherCode: String
    ): Flow<FetchState> = flow<FetchState> {
        try {
            val response = groceryOrderApi.redeemDorrirexVoucherGroceries(
                storeId,
                DorrirexVoucherRequestDTO(
                    voucherCode
                ),
            )
            if (!response.isSuccessful) {
                emit(FetchState.Error(ErrorResponseDTO(
                    response,
                    "Error Applying Dorrirex Voucher"
                )))
                return@flow
            }
            // A successful response with a null body emits nothing here, so the collector sees
            // only Loading before the flow completes.
            response.body()?.let { dto ->
                emit(FetchState.Fetched(dto))
            }
        } catch (e: Exception) {
            emit(FetchState.Error(ErrorResponseDTO(
                e,
                "Error Applying Dorrirex Voucher"
            )))
        }
    }.onStart { emit(FetchState.Loading) }.flowOn(Dispatchers.IO)

    /**
     * Unlike the calls above, both failure paths here also send the error to logger, as a
     * Throwable whose message is the ErrorResponseDTO's string form.
     */
    override fun cancelOrder(storeId: Int, request: GroceryOrderCancellationRequestDTO): Flow<FetchState> {
        return flow<FetchState> {
            try {
                // This local value shadows the groceryOrderApi property and calls the provider
                // directly, which is the same lookup the getter does.
                val groceryOrderApi = apiProvider.get(GroceryOrderApiInterface::class.java)
                val response = groceryOrderApi.cancelOrder(storeId, request)

                // The body is read twice, and the null check here ensures the let below always
                // emits, so a 2xx response with no body goes to the else branch as an Error.
                if (response.isSuccessful && response.body() != null) {
                    response.body()?.let { emit(FetchState.Fetched(it)) }
                } else {
                    val errorResponse = ErrorResponseDTO(response, "Error fetching cancellation reasons")
                    emit(FetchState.Error(errorResponse))
                    // The error is emitted before it is logged, so collectors get the Error state
                    // even if logging is slow.
                    logger.onError(Throwable(errorResponse.toString()))
                }
            } catch (e: Exception) {
                val errorResponse = ErrorResponseDTO(e, "Error fetching cancellation reasons")
                emit(FetchState.Error(errorResponse))
                logger.onError(Throwable(errorResponse.toString()))
            }
        }
            .onStart { emit(FetchState.Loading) }
            .flowOn(Dispatchers.IO)
    }

    /**
     * Takes no store id, but otherwise matches cancelOrder step for step: Loading, then Fetched
     * with a non-null body, or an Error that is both emitted and logged.
     */
    override fun getCancellationReasons(): Flow<FetchState> {
        return flow<FetchState> {
            try {
                val groceryOrderApi = apiProvider.get(GroceryOrderApiInterface::class.java)
                val response = groceryOrderApi.getCancellationReasons()

                if (response.isSuccessful && response.body() != null) {
                    response.body()?.let { emit(FetchState.Fetched(it)) }
                } else {
                    val errorResponse = ErrorResponseDTO(response, "Error fetching cancellation reasons")
                    emit(FetchState.Error(errorResponse))
                    logger.onError(Throwable(errorResponse.toString()))
                }
            } catch (e: Exception) {
                val errorResponse = ErrorResponseDTO(e, "Error fetching cancellation reasons")
                emit(FetchState.Error(errorResponse))
                logger.onError(Throwable(errorResponse.toString()))
            }
        }
            .onStart { emit(FetchState.Loading) }
            .flowOn(Dispatchers.IO)
    }
}
