package grocery

import app.fetch.FetchState
import com.galvevo.domain.model.grocery.order.GroceryOrderCancellationRequestDTO
import com.galvevo.domain.model.payment.PaymentMethodsRequestDTO
import kotlinx.coroutines.flow.Flow

/**
 * The grocery order API as flows of [FetchState]: each call emits Loading, then Fetched with the
 * response body or Error, so request failures reach the collector instead of being thrown.
 */
interface GroceryOrderApiRepository {

    /** The payment methods the store takes, as SupportedPaymentMethodsDTO. */
    fun fetchPaymentMethods(storeId: Int, request: PaymentMethodsRequestDTO): Flow<FetchState>

    fun getPaymentMethods(storeId: Int, request: PaymentMethodsRequestDTO): Flow<FetchState> =
        fetchPaymentMethods(storeId, request)

    /** Applies a coupon to the open grocery cart; Fetched carries the raw response. */
    fun applyCoupon(storeId: Int, code: String, cartId: String?, sessionId: String?): Flow<FetchState>

    /** Redeems a voucher for the store, as DorrirexVoucherRedeemGroceriesResponseDTO. */
    fun applyDorrirexVoucher(storeId: Int, voucherCode: String): Flow<FetchState>

    fun redeemVoucher(storeId: Int, voucherCode: String): Flow<FetchState> =
        applyDorrirexVoucher(storeId, voucherCode)

    /** Cancels an order with the reason in [request]; Fetched carries the response body. */
    fun cancelOrder(storeId: Int, request: GroceryOrderCancellationRequestDTO): Flow<FetchState>

    /** The reasons a customer may pick when cancelling. */
    fun getCancellationReasons(): Flow<FetchState>
}
