package app.payment

import app.fetch.FetchState
import com.galvevo.domain.model.restaurant_cart.SecureFieldsFormDTO
import com.galvevo.food.core.datamodel.dto.order.ConfirmPaymentDTO
import kotlinx.coroutines.flow.Flow

/**
 * Payment calls of a restaurant order: submitting the secure card form and confirming the
 * payment. Each call returns a cold Flow of FetchState.
 */
interface OrderTrackingService {
    fun submitSecureForm(secureFieldsForm: SecureFieldsFormDTO): Flow<FetchState>

    fun confirmPayment(restaurantId: Int, orderId: Int, request: ConfirmPaymentDTO): Flow<FetchState>
}
