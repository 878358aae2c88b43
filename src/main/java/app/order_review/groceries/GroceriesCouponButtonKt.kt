/*
 * Renders the coupon section of the groceries order review as a leading discount icon beside a
 * column whose contents depend on couponState. Unless both coupons are applied, a tappable prompt
 * row asks for whichever code is still missing. Each applied code adds a StateBanner, and every
 * tap target calls the same onClickListener. A null state, or any state not named here, shows the
 * combined prompt and no banners.
 */
package app.order_review.groceries

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R
import app.checkout.state.CouponAppliedState
import app.ui.StateBanner
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun GroceriesCouponButton(
    modifier: Modifier = Modifier,
    couponState: CouponAppliedState?,
    onClickListener: () -> Unit
) {
    // The 16.dp value also serves as top padding for the icon, prompt row and banners, so changing
    // it shifts vertical spacing as well as horizontal.
    val horizontalPadding = 16.dp
    // By default the icon is top-aligned with a 16.dp top padding, matching the prompt row's 16.dp
    // top padding so both start at the same height.
    var alignment: Alignment.Vertical = Alignment.Top
    var firstIconTopPadding: Dp = horizontalPadding

    // With both codes applied the prompt row is not drawn, so the icon is centred against the
    // stacked banners instead of pinned to the top.
    if (couponState == CouponAppliedState.BOTH_COUPONS_APPLIED) {
        alignment = Alignment.CenterVertically
        firstIconTopPadding = 0.dp
    }

    Row(
        modifier = Modifier.fillMaxWidth()
            .wrapContentHeight().then(modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = alignment
    ) {
        Icon(
            modifier = Modifier.padding(start = 0.dp, top = firstIconTopPadding)
                .size(32.dp, 28.dp),
            painter = painterResource(id = R.drawable.ic_discount_plain),
            contentDescription = null,
            tint = LocalAppColors.current.primary
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = horizontalPadding + 6.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // The prompt appears only while at least one code is missing, and a null state counts
            // as neither applied.
            if (couponState != CouponAppliedState.BOTH_COUPONS_APPLIED) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = horizontalPadding)
                        .clickable {
                            onClickListener()
                        },
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // The prompt names the code not yet applied: WICODE_APPLIED asks for a promo
                    // code and PROMO_APPLIED asks for a wicode. Null falls to else and asks for
                    // both.
                    val textResource = when (couponState) {
                        CouponAppliedState.WICODE_APPLIED -> {
                            stringResource(id = R.string.add_promo_code)
                        }
                        CouponAppliedState.PROMO_APPLIED -> {
                            stringResource(id = R.string.add_wicode)
                        }
                        else -> {
                            stringResource(id = R.string.add_wicode_promo_code)
                        }
                    }
                    Text(
                        modifier = Modifier
                            .padding(end = horizontalPadding)
                            .weight(1f),
                        text = textResource,
                        color = LocalAppColors.current.onBackground,
                        style = AppTextStyles.size15Bold
                    )

                    Icon(
                        modifier = Modifier
                            .size(28.dp),
                        painter = painterResource(id = R.drawable.ic_arrow_right),
                        contentDescription = null,
                        tint = LocalAppColors.current.onBackground
                    )
                }
            }

            // In the both-applied case the promo banner is stacked above the wicode banner, each
            // with its own 16.dp top padding.
            if (couponState == CouponAppliedState.PROMO_APPLIED ||
                couponState == CouponAppliedState.BOTH_COUPONS_APPLIED
            ) {
                StateBanner(
                    modifier = Modifier.padding(top = horizontalPadding),
                    iconName = R.drawable.ic_money,
                    text = stringResource(id = R.string.promo_code_applied_message),
                    onClickListener = onClickListener
                )
            }

            if (couponState == CouponAppliedState.WICODE_APPLIED ||
                couponState == CouponAppliedState.BOTH_COUPONS_APPLIED
            ) {
                StateBanner(
                    modifier = Modifier.padding(top = horizontalPadding),
                    iconName = R.drawable.ic_money,
                    text = stringResource(id = R.string.wicode_applied),
                    onClickListener = onClickListener
                )
            }
        }
    }
}
