package orderreview

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.food.presentation.orders.review.ApplyCouponState
import drivertip.TipState

/**
 * State of the restaurant order review: the order, its delivery address, the driver tip and the
 * last coupon result. timestamp is bumped to force a new emission.
 */
data class OrderState(
    val timestamp: Long = 0L,
    val order: RestaurantOrderDTO? = null,
    val address: AddressDTO? = null,
    val isFarAway: Boolean = false,
    val driverTipInfo: DriverTipInfo = DriverTipInfo.None,
    val tipState: TipState = TipState.Unchanged,
    val couponState: ApplyCouponState? = null
)
