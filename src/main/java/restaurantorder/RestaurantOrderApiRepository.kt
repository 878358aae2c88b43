package restaurantorder

import app.fetch.FetchState
import com.galvevo.domain.model.payment.PaymentMethodsRequestDTO
import kotlinx.coroutines.flow.Flow

/**
 * The restaurant order API as flows of [FetchState]: each call emits Loading, then Fetched with
 * the response body or Error, so request failures reach the collector instead of being thrown.
 */
interface RestaurantOrderApiRepository {

    /** One page of the user's orders, as OrderListDTO. */
    fun fetchOrders(id: Int, page: Int): Flow<FetchState>

    /** One order of the user, as RestaurantOrderDTO. */
    fun fetchOrder(id: Int, orderId: Int): Flow<FetchState>

    fun getRestaurantOrderFlow(userId: Int, orderId: Int): Flow<FetchState> = fetchOrder(userId, orderId)

    /** Applies a coupon to the order and gives back the repriced RestaurantOrderDTO. */
    fun applyCoupon(id: Int, code: String, couponCode: String?, firstName: String?): Flow<FetchState>

    /** The payment methods the store takes, as SupportedPaymentMethodsDTO. */
    fun fetchPaymentMethods(id: Int, request: PaymentMethodsRequestDTO): Flow<FetchState>

    fun getPaymentMethods(id: Int, request: PaymentMethodsRequestDTO): Flow<FetchState> = fetchPaymentMethods(id, request)

    fun redeemDorrirexVoucher(voucherCode: String): Flow<FetchState>

    /** Redeems a voucher for one food shop, as DorrirexVoucherRedeemFoodShopsResponseDTO. */
    fun redeemDorrirexVoucherFoodShops(foodShopId: Int, voucherCode: String): Flow<FetchState>

    fun redeemVoucher(foodShopId: Int, voucherCode: String): Flow<FetchState> =
        redeemDorrirexVoucherFoodShops(foodShopId, voucherCode)

    /** The charities the order can donate to, as DonationProgrammeResponseDTO. */
    fun fetchDonationProgrammes(orderId: Int): Flow<FetchState>
}
