/*
 * Renders one full-width row that prompts the user to apply a voucher, made of a leading icon, a
 * label and a trailing arrow. The row takes no state, and the whole row is a single tap target
 * that calls onClick.
 */
package app.order_review.groceries

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun GroceriesTALVoucherButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .wrapContentHeight()
            .then(modifier).clickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            modifier = Modifier.padding(start = 0.dp, top = 16.dp, bottom = 16.dp)
                .size(32.dp, 28.dp),
            painter = painterResource(id = R.drawable.ic_apply_voucher_2),
            contentDescription = null,
            tint = LocalAppColors.current.primary
        )

        // This fixed 24.dp gap separates the icon from the label.
        Spacer(modifier = Modifier.width(24.dp))

        Text(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight(),
            text = stringResource(R.string.apply_voucher),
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
