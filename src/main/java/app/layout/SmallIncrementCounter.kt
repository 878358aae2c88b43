package app.layout

import androidx.compose.runtime.Composable
import ui.quantity.QuantityPicker

/**
 * The item card's counter: only the add button while [savedQuantity] is 0, then minus, the count
 * and plus. The caller's lambdas add or take [quantityStep] and report the new total, and
 * [buyNowClicked] tells the card a buy-now tap already put the item in; a disabled counter takes
 * no taps.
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
        quantity = savedQuantity,
        onAddClicked = incrementQuantity,
        onRemoveClicked = decrementQuantity,
        enabled = isEnabled,
    )
}
