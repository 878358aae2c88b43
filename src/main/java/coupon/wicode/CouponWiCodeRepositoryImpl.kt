/*
 * Applies a WiCode voucher to a restaurant order and reports progress as a cold Flow of FetchState
 * that runs on Dispatchers.IO. It builds a nested request from the code and the order's two tips,
 * then calls the API. A successful response is emitted as Fetched. HTTP errors and thrown
 * exceptions become Error, and each is also recorded to Crashlytics.
 */
package coupon.wicode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.Flow
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.api.coupon_and_wicode.CouponAndWiCodeApiInterface
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.coupon_and_wicode.wicode.OrderApplyWiCodeDTO
import com.galvevo.domain.model.coupon_and_wicode.wicode.WiCodeDeliveryDTO
import com.galvevo.domain.model.coupon_and_wicode.wicode.WiCodeDiscountDTO
import com.galvevo.domain.model.coupon_and_wicode.wicode.WiCodeRestaurantDTO
import com.galvevo.domain.model.coupon_and_wicode.wicode.WiGroupVoucherDTO
import com.galvevo.domain.model.order.restaurantTip
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import app.fetch.FetchState
import coupon.CouponAndWiCodeApiRepository

class CouponWiCodeRepositoryImpl(
    private val couponAndWiCodeApi: CouponAndWiCodeApiInterface
) : CouponAndWiCodeApiRepository {

    override fun applyWiCode(
        wiCode: String,
        restaurantId: Int,
        orderId: Int,
        order: RestaurantOrderDTO
    ): Flow<FetchState> {

        return flow {
            emit(FetchState.Loading)
            try {
                // The request nests the code inside a voucher, and the voucher inside a discount.
                // The restaurant part carries the order's restaurant tip and the delivery part
                // carries the driver tip.
                val wiGroupVoucher = WiGroupVoucherDTO(couponCode = wiCode)
                val wiCodeDiscount = WiCodeDiscountDTO(wiGroupVoucherDTO = wiGroupVoucher)
                val wiCodeRestaurant = WiCodeRestaurantDTO(restaurantTip = order.restaurantTip)
                val wiCodeDelivery = WiCodeDeliveryDTO(driverTip = order.driverTip)
                val orderApplyWiCode = OrderApplyWiCodeDTO(
                    wiCodeDiscount, wiCodeRestaurant, wiCodeDelivery
                )
                val response = couponAndWiCodeApi.applyWiCode(
                    userId = restaurantId,
                    orderId = orderId,
                    request = orderApplyWiCode
                )
                if (response.isSuccessful) {
                    // A successful response with a null body emits nothing further, so collectors
                    // see only Loading before the flow completes.
                    response.body()?.let { orderDto ->
                        emit(FetchState.Fetched(orderDto))
                    }
                } else {
                    // On a non-2xx response the error is built from the response itself, emitted
                    // first and only then logged.
                    ErrorResponseDTO(response, "Could not apply WiCode code.").also { errorDTO ->
                        emit(FetchState.Error(errorDTO))
                        FirebaseCrashlytics.getInstance().recordException(Throwable(errorDTO.toString()))
                    }
                }
            } catch (e: Exception) {
                // Exceptions from building the request or from the API call end up here, and the
                // exception becomes the source of the ErrorResponseDTO.
                ErrorResponseDTO(e, "Could not apply WiCode code.").also { errorDTO ->
                    emit(FetchState.Error(errorDTO))
                    FirebaseCrashlytics.getInstance().recordException(Throwable(errorDTO.toString()))
                }
            }
        }
            .onStart {
                // Runs before the flow block starts on collection, and flowOn moves both it and
                // the block onto IO.
                emit(FetchState.Loading)
            }
            .flowOn(Dispatchers.IO)
    }
}
