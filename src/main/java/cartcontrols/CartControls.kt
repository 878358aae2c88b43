/*
 * A stateless bottom bar: quantity, price and limits come in as parameters, and every change goes
 * out as a CartEvent. The caller owns the count and must pass the new quantity back before the bar
 * shows it. The counter and the button are gated separately.
 */
package cartcontrols

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.cart3.CartControlEvent
import app.cart3.CartEvent
import com.galvevo.food.R
import java.math.BigDecimal
import java.math.RoundingMode
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.quantity.QuantityPicker

/**
 * The product sheet's bottom bar: a quantity counter and the add-to-cart button, which shows the
 * price of the chosen quantity. The counter never goes below 1 or above maxQuantity (a
 * maxQuantity of 0 or less sets no upper limit). An out-of-stock product or a closed shop
 * disables both and the button says why.
 */
@Composable
fun CartControls(
    isEnabled: Boolean,
    quantity: Int,
    price: BigDecimal,
    maxQuantity: Int,
    isOutOfStock: Boolean,
    isShopClosed: Boolean,
    modifier: Modifier = Modifier,
    onCartControlEvent: (CartEvent) -> Unit,
) {
    // canOrder alone gates the button, while the picker also needs isEnabled. With isEnabled false
    // the counter is greyed out, but add-to-cart stays usable unless the product is out of stock
    // or the shop is closed.
    val canOrder = !isOutOfStock && !isShopClosed
    // The total is rounded to cents half-up. For example, 12.345 × 2 = 24.690 gives 24.69, and
    // 3.335 × 1 gives 3.34.
    val total = price.multiply(BigDecimal(quantity)).setScale(2, RoundingMode.HALF_UP)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(LocalAppColors.current.background)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        QuantityPicker(
            quantity = quantity,
            enabled = isEnabled && canOrder,
            onAddClicked = {
                if (maxQuantity <= 0 || quantity < maxQuantity) {
                    // The event carries the new quantity, not a step. With maxQuantity 5 and
                    // quantity 5 a plus tap sends nothing, and with maxQuantity 0 every tap sends
                    // quantity + 1.
                    onCartControlEvent(CartEvent.HandleQuantityEvent(CartControlEvent.Increase(quantity + 1)))
                }
            },
            onRemoveClicked = {
                if (quantity > 1) {
                    // At quantity 1 a minus tap is ignored, so the smallest value ever sent is 1.
                    onCartControlEvent(CartEvent.HandleQuantityEvent(CartControlEvent.Decrease(quantity - 1)))
                }
            }
        )
        Spacer(modifier = Modifier.width(12.dp))
        Button(
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            enabled = canOrder,
            shape = RoundedCornerShape(24.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = LocalAppColors.current.primary,
                contentColor = LocalAppColors.current.onPrimary
            ),
            onClick = { onCartControlEvent(CartEvent.AddToCart) }
        ) {
            // A closed shop is checked before out of stock, so when both hold the button reads
            // store_closed.
            val label = when {
                isShopClosed -> stringResource(R.string.store_closed)
                isOutOfStock -> stringResource(R.string.out_of_stock)
                else -> stringResource(R.string.add) + " " + stringResource(R.string.currency_symbol_with_value, total.toPlainString())
            }
            // The price part uses toPlainString, so the total is shown without exponent notation.
            // For example, 24.69 is filled into the currency_symbol_with_value format.
            Text(text = label, style = AppTextStyles.size15Bold)
        }
    }
}
