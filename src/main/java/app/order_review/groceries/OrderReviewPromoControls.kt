/*
 * Lays out the grocery order-review promo area as a vertical stack on the theme surface colour:
 * the driver tip control, a divider, the coupon button, another divider and the voucher button. It
 * holds no state of its own, so tip and coupon state come from the caller and every user action is
 * forwarded to the matching callback.
 */
package app.order_review.groceries

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.checkout.state.CouponAppliedState
import app.checkout.state.DriverTipSettingState
import app.payment.tipping.TipSelection
import app.ui.driver_tip.Divider
import theme2.LocalAppColors

@Composable
internal fun promoControls(
    couponButtonState: CouponAppliedState,
    driverTipState: DriverTipSettingState,
    onDriverTipAction: (TipSelection) -> Unit,
    onCouponButtonClick: () -> Unit,
    onTalVoucherClick: () -> Unit,
) {
    val controlSurfaceColor = LocalAppColors.current.surface

    Column(
        modifier = Modifier.background(color = controlSurfaceColor),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        GroceryDriverTipControl(
            driverTipState = driverTipState,
            onAction = { onDriverTipAction(it) },
        )
        Divider()
        GroceriesCouponButton(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
            couponState = couponButtonState,
            onClickListener = onCouponButtonClick,
        )
        Divider()
        GroceriesTALVoucherButton(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
            onClick = onTalVoucherClick,
        )
    }
}
