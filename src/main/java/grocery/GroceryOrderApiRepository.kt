package grocery

import app.fetch.FetchState
import com.galvevo.domain.model.grocery.order.GroceryOrderCancellationRequestDTO
import com.galvevo.domain.model.payment.PaymentMethodsRequestDTO
import kotlinx.coroutines.flow.Flow

/**
 * Remote calls for a grocery order: payment methods, coupons, vouchers and cancellation. Each call
 * is a flow of FetchState, so callers see Loading before the result or the error.
 */
interface GroceryOrderApiRepository {

    fun fetchPaymentMethods(storeId: Int, request: PaymentMethodsRequestDTO): Flow<FetchState>

    fun applyCoupon(storeId: Int, code: String, cartId: String?, sessionId: String?): Flow<FetchState>

    fun applyDorrirexVoucher(storeId: Int, voucherCode: String): Flow<FetchState>

    fun cancelOrder(storeId: Int, request: GroceryOrderCancellationRequestDTO): Flow<FetchState>

    fun getCancellationReasons(): Flow<FetchState>
}
