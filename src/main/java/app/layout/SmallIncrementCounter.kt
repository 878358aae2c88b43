package app.layout

import androidx.compose.runtime.Composable
import ui.quantity.QuantityPicker

/**
 * The item card's counter: only the add button until the item is in the cart (or buy-now was
 * tapped), then minus, [savedQuantity] and plus. The caller's lambdas add or take [quantityStep]
 * and report the new total; a disabled counter takes no taps.
 */
@Composable
fun SmallIncrementCounter(
    savedQuantity: Int,
    quantityStep: Int,
    buyNowClicked: Boolean,
    isEnabled: Boolean,
    incrementQuantity: () -> Unit,
    decrementQuantity: () -> Unit,
) {
    QuantityPicker(
        quantity = if (buyNowClicked || savedQuantity != 0) savedQuantity else 0,
        onAddClicked = incrementQuantity,
        onRemoveClicked = decrementQuantity,
        enabled = isEnabled,
    )
}
