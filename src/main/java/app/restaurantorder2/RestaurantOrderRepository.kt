/*
 * Wraps the restaurant-order REST calls in Kotlin Flows of FetchState for callers of the
 * RestaurantOrderApiRepository contract. Each method gets a Retrofit interface from the
 * ApiProvider at call time. It then either hands the request to an anonymous PageFetcher, whose
 * execute() returns the flow built from the fetchRemote, extractBody and processResponse hooks, or
 * builds a flow by hand that emits Loading first and then a result. Exceptions thrown by the calls
 * are not rethrown: the PageFetcher hooks turn them into a null response, and the hand-built flows
 * turn them into an Error state.
 */
package app.restaurantorder2

import app.api.ApiProvider
import callbacks.ErrorCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.api.restaurant_order.RestaurantOrderApiInterface
import com.galvevo.domain.api.restaurant_order.RestaurantOrderApiV2Interface
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.order.list.OrderListDTO
import com.galvevo.domain.model.payment.PaymentMethodsRequestDTO
import com.galvevo.domain.model.payment.SupportedPaymentMethodsDTO
import com.galvevo.domain.model.restaurant_order.ApplyCouponDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.domain.model.restaurant_order.donation.DonationProgrammeResponseDTO
import com.galvevo.domain.model.dorrirex_voucher.DorrirexVoucherRedeemFoodShopsResponseDTO
import com.galvevo.domain.model.dorrirex_voucher.DorrirexVoucherRedeemResponseDTO
import com.galvevo.domain.model.dorrirex_voucher.DorrirexVoucherRequestDTO
import app.fetch.FetchState
import app.fetch.PageFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import restaurantorder.RestaurantOrderApiRepository
import retrofit2.Response

/**
 * Holds no mutable state of its own. The hand-built flows are cold, so nothing runs until a
 * collector subscribes, and each collection issues a fresh request.
 */
class RestaurantOrderRepository(
    private val apiProvider: ApiProvider,
    private val logger: ErrorCallback
) : RestaurantOrderApiRepository {

    /**
     * The interface is looked up through the provider on each call rather than kept in a field;
     * fetchOrders and fetchOrder use this one, and the other methods use the V2 interface below.
     */
    fun getRestaurantOrderApi() =
        apiProvider.get(RestaurantOrderApiInterface::class.java)

    fun getRestaurantOrderApiV2() =
        apiProvider.get(RestaurantOrderApiV2Interface::class.java)



    /**
     * Fetches one page of orders for id; page also feeds the fallback error message in
     * processResponse.
     */
    override fun fetchOrders(id: Int, page: Int): Flow<FetchState> {
        return object : PageFetcher {
            override suspend fun fetchRemote(): Response<OrderListDTO>? {
                return try {
                    // The call runs on the IO dispatcher. Any exception, including one from
                    // looking up the interface, becomes a null response, which processResponse
                    // turns into a message-only error.
                    withContext(Dispatchers.IO) {
                        getRestaurantOrderApi().fetchOrders(id, page)
                    }
                } catch (e: Exception) {
                    null
                }
            }

            override suspend fun extractBody(response: Response<*>?): OrderListDTO? {
                // The base result is cast back to the list type. If it is null, null is returned;
                // otherwise every item on the page is replaced by its withTrackingMessageState
                // form through copy(items = ...).
                val orderListDTO = super.extractBody(response) as OrderListDTO?

                return orderListDTO?.copy(items = orderListDTO.items.map { it.withTrackingMessageState() })
            }

            override suspend fun processResponse(response: Response<*>?): ErrorResponseDTO? {
                // A non-null response, such as an HTTP error status, is wrapped whole. Null only
                // comes from the catch in fetchRemote.
                return if (response != null) {
                    ErrorResponseDTO(response)
                } else {
                    // The message embeds the page number, so page 2 reads "Could not fetch orders
                    // page 2".
                    ErrorResponseDTO(Throwable("Could not fetch orders page $page"))
                }
            }
        }.execute()
    }

    override fun fetchOrder(id: Int, orderId: Int): Flow<FetchState> {
        return object : PageFetcher {
            override suspend fun fetchRemote(): Response<RestaurantOrderDTO>? {
                return try {
                    // Same IO dispatch and exception-to-null handling as fetchOrders, but for a
                    // single order.
                    withContext(Dispatchers.IO) { getRestaurantOrderApi().fetchOrder(id, orderId) }
                } catch (e: Exception) {
                    null
                }
            }

            override suspend fun extractBody(response: Response<*>?): RestaurantOrderDTO? {
                // Only the one order is mapped here, where the list case maps every item.
                val order = super.extractBody(response) as RestaurantOrderDTO?
                return order?.withTrackingMessageState()
            }

            override suspend fun processResponse(response: Response<*>?): ErrorResponseDTO? {
                return if (response != null) {
                    ErrorResponseDTO(response)
                } else {
                    ErrorResponseDTO(Throwable("Could not fetch order"))
                }
            }
        }.execute()
    }

    /**
     * Uses the V2 interface. couponCode and firstName may be null and go into ApplyCouponDTO as
     * given. There is no extractBody override, so the PageFetcher default shapes the body.
     */
    override fun applyCoupon(id: Int, code: String, couponCode: String?, firstName: String?): Flow<FetchState> {
        return object : PageFetcher {
            override suspend fun fetchRemote(): Response<RestaurantOrderDTO>? {
                return try {
                    withContext(Dispatchers.IO) {
                        getRestaurantOrderApiV2().applyCoupon(id, ApplyCouponDTO(
                            code,
                            couponCode,
                            firstName
                        ))
                    }
                } catch (e: Exception) {
                    null
                }
            }

            override suspend fun processResponse(response: Response<*>?): ErrorResponseDTO? {
                return if (response != null) {
                    ErrorResponseDTO(response)
                } else {
                    ErrorResponseDTO(Throwable("Could not apply coupon"))
                }
            }
        }.execute()
    }

    /**
     * After Loading, emits exactly one Fetched or Error. Because onStart sits before
     * flowOn(Dispatchers.Default), both the Loading emission and the request run on Default, not
     * IO.
     */
    override fun fetchPaymentMethods(
        id: Int,
        request: PaymentMethodsRequestDTO
    ) = flow<FetchState> {
        try {
            val apiResponse = getRestaurantOrderApiV2().fetchPaymentMethods(id, request)
            // An unsuccessful status returns early, so the body is never read for it.
            if (!apiResponse.isSuccessful) {
                emit(FetchState.Error(ErrorResponseDTO(apiResponse, "Error fetching payment methods")))
                return@flow
            }
            // A successful response with a null body is reported as an Error.
            val body = apiResponse.body()
            if (body == null) {
                emit(FetchState.Error(ErrorResponseDTO("Successful response but empty body")))
                return@flow
            }
            emit(FetchState.Fetched(body))
        } catch (e: Exception) {
            emit(FetchState.Error(ErrorResponseDTO(e, "Error fetching payment methods")))
        }
    }.onStart { emit(FetchState.Loading) }
        .flowOn(Dispatchers.Default)

    override fun redeemDorrirexVoucher(voucherCode: String): Flow<FetchState> {
        // flowOn(Dispatchers.IO) comes before onStart. The request therefore runs on IO, while
        // Loading is emitted in the collector's own context.
        return flow {
            try {
                // Unlike fetchPaymentMethods, a successful response with a null body leaves
                // through return@flow, so the collector sees only Loading and then completion.
                val apiResponse = getRestaurantOrderApiV2().redeemDorrirexVoucher(DorrirexVoucherRequestDTO(voucherCode))
                if (!apiResponse.isSuccessful) { emit(FetchState.Error(ErrorResponseDTO(apiResponse, "Error redeeming Dorrirex voucher"))) }
                else { emit(FetchState.Fetched(apiResponse.body() ?: return@flow)) }
            } catch (e: Exception) {
                val externalLogError = ErrorResponseDTO(e, "Error redeeming Dorrirex voucher")
                emit(FetchState.Error(externalLogError))
                // Only caught exceptions go to Crashlytics, as a new Throwable whose message is
                // the error's toString. Unsuccessful statuses are emitted but not recorded.
                FirebaseCrashlytics.getInstance().recordException(Throwable(externalLogError.toString()))
            }
        }
            .flowOn(Dispatchers.IO)
            .onStart { emit(FetchState.Loading) }
    }

    /**
     * Same flow shape, dispatching and Crashlytics handling as redeemDorrirexVoucher, but the
     * request targets the food shop given by foodShopId and reuses the same error message text.
     */
    override fun redeemDorrirexVoucherFoodShops(foodShopId: Int, voucherCode: String): Flow<FetchState> {
        return flow {
            try {
                val apiResponse = getRestaurantOrderApiV2().redeemDorrirexVoucherFoodShops(foodShopId, DorrirexVoucherRequestDTO(voucherCode))
                if (!apiResponse.isSuccessful) { emit(FetchState.Error(ErrorResponseDTO(apiResponse, "Error redeeming Dorrirex voucher"))) }
                else { emit(FetchState.Fetched(apiResponse.body() ?: return@flow)) }
            } catch (e: Exception) {
                val externalLogError = ErrorResponseDTO(e, "Error redeeming Dorrirex voucher")
                emit(FetchState.Error(externalLogError))
                FirebaseCrashlytics.getInstance().recordException(Throwable(externalLogError.toString()))
            }
        }
            .flowOn(Dispatchers.IO)
            .onStart { emit(FetchState.Loading) }
    }

    /**
     * Emits Loading, then Fetched with the body or a single Error. Both request error messages
     * name the order, so orderId 42 yields "Error fetching donation programmes for order 42". With
     * onStart placed before flowOn(Dispatchers.IO), Loading is also emitted on IO.
     */
    override fun fetchDonationProgrammes(orderId: Int): Flow<FetchState> {
        return flow {
            try {
                val response = getRestaurantOrderApiV2().fetchDonationProgrammes(orderId)
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        emit(FetchState.Fetched(body))
                    } else {
                        emit(FetchState.Error(ErrorResponseDTO("Successful response but empty body")))
                    }
                } else {
                    emit(FetchState.Error(ErrorResponseDTO(response, "Error fetching donation programmes for order $orderId")))
                }
            } catch (e: Exception) {
                emit(FetchState.Error(ErrorResponseDTO(e, "Error fetching donation programmes for order $orderId")))
            }
        }
            .onStart { emit(FetchState.Loading) }
            .flowOn(Dispatchers.IO)
    }
}
