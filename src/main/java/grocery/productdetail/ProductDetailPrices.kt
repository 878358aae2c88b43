/*
 * Shows a product's current price and, when a former price above zero is given, that former price
 * struck through beside it after an 8 dp gap. Both amounts use the same string resource and text
 * style, so only colour and the strike-through set them apart.
 */
package grocery.productdetail

import com.galvevo.food.R

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun ProductDetailPrices(
    price: Float,
    wasPrice: Float? = null
) {
    val appColors = LocalAppColors.current
    // The accent colour is used only when a positive former price is shown beside the price.
    val priceColor = if (wasPrice != null && wasPrice > 0f) appColors.accent else appColors.onBackground
    val wasColor = appColors.textSecondary

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Float is passed as the format argument of the output_price string, so how the number
        // is rendered depends on that resource's format.
        Text(
            text = stringResource(R.string.output_price, price),
            color = priceColor,
            style = AppTextStyles.size20MediumNumericLine26
        )

        // This test matches the one for priceColor: a null former price, or one of 0 or below,
        // shows no second price and keeps the current price in onBackground.
        if (wasPrice != null && wasPrice > 0f) {
            // The Spacer has no size of its own, so its start padding alone makes the 8 dp gap.
            Spacer(modifier = Modifier.padding(start = 8.dp))
            Text(
                text = stringResource(R.string.output_price, wasPrice),
                color = wasColor,
                style = AppTextStyles.size20MediumNumericLine26.copy(
                    textDecoration = TextDecoration.LineThrough
                )
            )
        }
    }
}
