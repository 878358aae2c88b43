package app.payment

import app.fetch.FetchState
import com.galvevo.domain.model.restaurant_cart.SecureFieldsFormDTO
import com.galvevo.food.core.datamodel.dto.order.ConfirmPaymentDTO
import kotlinx.coroutines.flow.Flow

/**
 * The payment steps of a restaurant order: the secure card form, then the payment confirmation
 * that returns the paid order. Each call emits Loading, then Fetched or Error.
 */
interface OrderTrackingService {

    /** Sends the tokenised card and contact details of the secure fields form. */
    fun submitSecureForm(secureFieldsForm: SecureFieldsFormDTO): Flow<FetchState>

    /** Confirms the payment of [orderId]; Fetched carries the updated RestaurantOrderDTO. */
    fun confirmPayment(restaurantId: Int, orderId: Int, request: ConfirmPaymentDTO): Flow<FetchState>
}
