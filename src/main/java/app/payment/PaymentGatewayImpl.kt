/*
 * Runs two payment calls and returns each as a Flow of FetchState. The first submits a secure card
 * form, and the second confirms an order payment. Both get a Retrofit interface from the
 * ApiProvider at the moment of the call. Form submission is built as an anonymous PageFetcher and
 * handed to its execute. Payment confirmation builds its own flow: it emits Loading, then either
 * Fetched or Error, and sends any failure to the logger.
 */
package app.payment

import app.api.ApiProvider
import app.fetch.FetchState
import app.fetch.PageFetcher
import callbacks.ErrorCallback
import com.galvevo.domain.api.payment.PaymentApiInterface
import com.galvevo.domain.api.restaurant_cart.RestaurantCartApiInterface
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.order.ConfirmPaymentDTO
import com.galvevo.domain.model.restaurant_cart.SecureFieldsFormDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import retrofit2.Response
import app.payment.OrderTrackingService

class PaymentGatewayImpl(
    private val apiProvider: ApiProvider,
    private val logger: ErrorCallback
) : OrderTrackingService {

    /**
     * Any non-null response, whatever its status code, is wrapped as ErrorResponseDTO(response).
     * Only a thrown exception produces the fixed message.
     */
    override fun submitSecureForm(secureFieldsForm: SecureFieldsFormDTO): Flow<FetchState> =
        object : PageFetcher {

            // A failed request yields null, which processResponse turns into an error
            override suspend fun fetchRemote(): Response<*>? {
                return try {
                    withContext(Dispatchers.IO) {
                        provideRestaurantCartApi().submitSecureFieldsForm(secureFieldsForm)
                    }
                } catch (e: Exception) {
                    null
                }
            }

            override suspend fun processResponse(response: Response<*>?): ErrorResponseDTO {
                return if (response != null) {
                    ErrorResponseDTO(response)
                } else {
                    ErrorResponseDTO(Throwable("Unable to submit secure form fields"))
                }
            }

        }.execute()

    override fun confirmPayment(
        restaurantId: Int,
        orderId: Int,
        request: ConfirmPaymentDTO
    ): Flow<FetchState> {
        return flow {
            try {
                val paymentApi = providePaymentApi()
                // restaurantId is passed through as the userId argument.
                val response = paymentApi.confirmRestaurantOrderPayment(
                    userId = restaurantId,
                    orderId = orderId,
                    request
                )
                if (response.isSuccessful) {
                    // A successful response with a null body emits nothing more, so Loading is the
                    // last state collectors see.
                    response.body()?.let {
                        emit(FetchState.Fetched(result = it))
                    }
                } else {
                    val error = ErrorResponseDTO(
                        response = response,
                        title = "Unable to confirm payment for order [$orderId]"
                    )
                    // The Error state is emitted before the failure is logged. The logger gets a
                    // Throwable built from the DTO's text.
                    emit(FetchState.Error(error = error))
                    logger.onError(Throwable(error.toString()))
                }
            } catch (exception: Exception) {
                val error = ErrorResponseDTO(
                    throwable = exception,
                    title = "Unable to confirm payment for order [$orderId]"
                )
                emit(FetchState.Error(error = error))
                logger.onError(exception)
            }
        }.onStart {
            // onStart runs before the upstream block, so Loading always comes first. flowOn moves
            // both of them onto Dispatchers.IO.
            emit(FetchState.Loading)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * A new interface instance is requested from the provider on every call.
     */
    private fun provideRestaurantCartApi(): RestaurantCartApiInterface =
        apiProvider.create(apiInterface = RestaurantCartApiInterface::class.java)

    private fun providePaymentApi(): PaymentApiInterface =
        apiProvider.create(apiInterface = PaymentApiInterface::class.java)
}
