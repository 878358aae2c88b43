/*
 * Draws a cart item's quantity counter above an add button. When the counter reports a new count,
 * it sends an increase or decrease event, then updates the quantity, limitReached and totalAmount
 * states, which the button reads back for its colors, labels and price. The button's look and
 * click handling also depend on canEdit, useLimit and isLoading.
 */
package sdui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.stringResource
import app.cart3.CartControlEvent
import app.cart3.CartEvent
import app.ui.MrDButton
import app.ui.MrDProgressIndicator
import com.galvevo.food.R
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.compose.util.provideIdealDensity
import ui.compose.util.mutedColor
import java.math.BigDecimal
import java.text.DecimalFormat

internal class CounterContent(
    private val canEdit: Boolean,
    private val limit: Int,
    private val useLimit: Boolean,
    private val fallbackCount: Int,
    private val onQuantityChange: (CartEvent) -> Unit,
    private val unitPrice: BigDecimal,
    private val flag: MutableState<Boolean>,
    private val quantity: MutableIntState,
    private val limitReached: MutableState<Boolean>,
    private val totalAmount: MutableState<BigDecimal>,
    private val isLoading: Boolean,
    private val priceFormat: DecimalFormat,
) {
    @Composable
    operator fun invoke() {
        // The maximum is limit when useLimit is set and fallbackCount otherwise. A count equal to
        // the stored quantity is sent as a decrease, because only a larger count gives Increase.
        // The total is then worked out from the stored quantity, so a unitPrice of 12.50 with a
        // quantity of 3 gives 37.50.
        cartPriceQuantityView(
            canEdit,
            modifier = Modifier.layoutId("btn_counter"),
            initialQuantity = limit,
            maxQuantity = if (useLimit) limit else fallbackCount,
            onAction = {
                assignFlagState(flag, true)
            },
            onEvent = { count ->
                val event = if (count > fetchIntValue(quantity)) CartControlEvent.Increase(count) else CartControlEvent.Decrease(count)
                onQuantityChange(CartEvent.HandleQuantityEvent(event))
                val amount = when (event) {
                    is CartControlEvent.Decrease -> event.amount
                    is CartControlEvent.Increase -> event.amount
                    else -> count
                }
                writeQuantity(quantity, amount)
                updateFlagState(
                    limitReached,
                    fetchIntValue(quantity) != limit
                )
                writeAmount(
                    totalAmount,
                    unitPrice * BigDecimal(fetchIntValue(quantity))
                )
            }
        )
        Box(
            modifier = Modifier.layoutId("add_btn_box"),
            contentAlignment = Alignment.Center
        ) {
            provideIdealDensity {
                val availabilityFlag = checkFlag(limitReached)
                // && binds tighter than ||, so this reads (canEdit && !availabilityFlag) ||
                // useLimit: useLimit alone picks onPrimary, whatever the other two values are.
                val backgroundColor = if (canEdit && !availabilityFlag || useLimit) {
                    LocalAppColors.current.onPrimary
                } else {
                    LocalAppColors.current.surface
                }
                // Uses the same test as the background, so the text and background colors always
                // switch together.
                val textColor = if (canEdit && !availabilityFlag || useLimit) {
                    mutedColor()
                } else {
                    LocalAppColors.current.primary
                }
                // Loading is checked first, so the label is empty while isLoading is true, even
                // when useLimit is set.
                val primaryLabel = when {
                    isLoading -> ""
                    useLimit -> stringResource(R.string.out_of_stock)
                    else -> CartControlsText(
                        enabled = canEdit,
                        lastQuantity = limit,
                        isLoggedIn = checkFlag(limitReached),
                        newQuantity = fetchIntValue(quantity),
                    )
                }
                MrDButton(
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = AppTextStyles.size20BoldNumeric,
                    backgroundColor = backgroundColor,
                    textColor = textColor,
                    text = primaryLabel,
                    secondaryLabel = when {
                        // There is no price line while loading or when useLimit is set. Otherwise
                        // the current total is formatted with priceFormat after an R prefix.
                        isLoading -> null
                        useLimit -> null
                        else -> "R${priceFormat.format(fetchAmount(totalAmount))}"
                    },
                    onClick = {
                        if (checkFlag(limitReached) || !canEdit) {
                            // AddToCart is sent only when the limitReached flag is set or editing
                            // is off, and never when useLimit is set. Any other click does
                            // nothing.
                            if (!useLimit) {
                                onQuantityChange(CartEvent.AddToCart)
                            }
                        }
                    },
                )
            }
            // It comes after the button in the centered box, so it is drawn on top of the button
            // while loading.
            if (isLoading) {
                MrDProgressIndicator(modifier = Modifier.layoutId("progress_indicator"))
            }
        }
    }
}
