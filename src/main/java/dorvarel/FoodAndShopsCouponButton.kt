/*
 * Draws a "coupons" heading, then a tappable coupon card, applied-coupon banners, or both,
 * depending on a CouponAppliedState value. FoodAndShopsCouponButton decides which pieces appear.
 * The private CouponCardView draws the card and picks its title from the same state. The card and
 * both banners call the same onClickListener, so every tap leads to the single action the caller
 * supplies. Neither composable holds state of its own; what they show follows the state argument
 * on each recomposition.
 */
package dorvarel

import com.galvevo.food.R

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.checkout.state.CouponAppliedState
import app.ui.StateBanner
import app.ui.basicCardView
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
private fun CouponCardView(
    state: CouponAppliedState,
    onClick: () -> Unit
) {
    // The top padding is 0 because the heading above already leaves 16dp below itself. The
    // clickable modifier covers the whole card, not just the text.
    basicCardView(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 0.dp, end = 16.dp, bottom = 16.dp, start = 16.dp)
            .clickable { onClick() },
        elevation = 6.dp,
        color = LocalAppColors.current.cardBackground,
        border = BorderStroke(width = 0.3.dp, color = LocalAppColors.current.borderColor),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.coupon_new),
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp, 28.dp),
                tint = LocalAppColors.current.iconTint
            )

            // The else branch covers every state other than these two. The caller never draws the
            // card for BOTH_COUPONS_APPLIED, so in practice else shows the apply-coupon prompt.
            val title = when (state) {
                CouponAppliedState.WICODE_APPLIED -> stringResource(R.string.coupon_applied)
                CouponAppliedState.PROMO_APPLIED -> stringResource(R.string.promo_coupon_applied)
                else -> stringResource(R.string.apply_coupon)
            }

            // weight(1f) lets the title take all the row width left after the 32dp icon and the
            // padding.
            Text(
                title,
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 0.dp)
                    .weight(1f),
                color = LocalAppColors.current.textColor,
                style = AppTextStyles.size13Bold
            )
        }
    }
}

@Composable
fun FoodAndShopsCouponButton(
    modifier: Modifier = Modifier,
    state: CouponAppliedState,
    onClickListener: () -> Unit
) {
    // The caller's modifier is chained after fillMaxWidth and wrapContentHeight, so it adds to
    // these defaults rather than replacing them.
    Column(modifier = Modifier.fillMaxWidth().wrapContentHeight().then(modifier),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start) {
        Text(text = stringResource(R.string.coupons),
            modifier = Modifier.padding(start = 16.dp, top = 0.dp, bottom = 16.dp, end = 16.dp) ,
            color = LocalAppColors.current.onBackground,textAlign = TextAlign.Start,
            style = AppTextStyles.size15BoldNumeric)

        // For example, WICODE_APPLIED shows the card titled coupon_applied plus the wicode banner.
        // PROMO_APPLIED shows the card plus the promo banner. BOTH_COUPONS_APPLIED hides the card
        // and shows both banners.
        if (state != CouponAppliedState.BOTH_COUPONS_APPLIED) {
            CouponCardView(state, onClickListener)
        }
        // The promo banner is drawn before the wicode banner, so when both coupons are applied the
        // promo banner appears on top.
        if (state == CouponAppliedState.PROMO_APPLIED || state == CouponAppliedState.BOTH_COUPONS_APPLIED){
            StateBanner(modifier = Modifier.padding(start = 16.dp, top = 0.dp, bottom = 16.dp, end = 16.dp),iconName = R.drawable.ic_discount_green, text = stringResource(R.string.promo_applied),allowAction = true, onClickListener = onClickListener)
        }
        if (state == CouponAppliedState.WICODE_APPLIED || state == CouponAppliedState.BOTH_COUPONS_APPLIED){
            StateBanner(modifier = Modifier.padding(start = 16.dp, top = 0.dp, bottom = 16.dp, end = 16.dp),iconName = R.drawable.ic_discount_green, text = stringResource(R.string.wicode_applied),allowAction = true, onClickListener = onClickListener)
        }
    }
}
