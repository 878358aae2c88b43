/*
 * Builds the cart quantity and price controls: a bordered minus/counter/plus stepper, and a card
 * that places a counter next to an add-to-cart area and shows a max-quantity message for a short
 * time. The public entry points create remembered state for quantity, loading, computed price and
 * warning visibility. They pass that state down to private content functions, so every child in
 * one entry point's tree reads and writes the same state. CartControlsText chooses the label from
 * login state, whether the control is enabled, and the change in quantity.
 */
package sdui.components

import com.galvevo.food.R

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import app.cart3.CartEvent
import app.ui.basicCardView
import kotlinx.coroutines.delay
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.compose.util.ComposeUtils
import java.math.BigDecimal
import java.text.DecimalFormat
import kotlin.math.abs
import kotlin.time.Duration.Companion.seconds

@Composable
fun cartPriceQuantityView(isAvailable: Boolean, modifier: Modifier = Modifier, initialQuantity: Int, maxQuantity: Int = 0, onAction: () -> Unit = {}, onEvent: (Int) -> Unit) {
    val cartButtonShape = RoundedCornerShape(28.dp)
    var quantity = remember { mutableIntStateOf(initialQuantity) }
    Surface(
        modifier = modifier
            .defaultMinSize(minWidth = 102.dp, minHeight = 56.dp)
            .border(
                1.dp,
                LocalAppColors.current.outline,
                cartButtonShape
            ),
        shape = cartButtonShape,
        color = Color.Transparent
    ) {
        // The same MutableIntState object is passed down, so changes made inside the stepper are
        // kept across recompositions of this view.
        priceQuantityContent(isAvailable, onEvent, maxQuantity, onAction, quantity)
    }
}

@Composable
private fun priceQuantityContent(
    isAvailable: Boolean,
    onEvent: (Int) -> Unit,
    maxQuantity: Int,
    onAction: () -> Unit,
    quantity: MutableIntState
) {
    // Lays out minus, counter and plus as a horizontal chain linked start-to-end, each centred
    // vertically in the parent.
    val constraints: ConstraintSet = ConstraintSet {
        // ConstraintLayout matches references to children by id, so the children placed inside
        // need these exact layout ids.
        val btnPlusRef: ConstrainedLayoutReference = createRefFor(id = "btn_plus")
        val tvCounterRef: ConstrainedLayoutReference = createRefFor(id = "tv_counter")
        val btnMinusRef: ConstrainedLayoutReference = createRefFor(id = "btn_minus")
        constrain(btnMinusRef) {
            start.linkTo(anchor = parent.start)
            top.linkTo(anchor = parent.top)
            bottom.linkTo(anchor = parent.bottom)
        }
        constrain(tvCounterRef) {
            start.linkTo(anchor = btnMinusRef.end)
            top.linkTo(anchor = parent.top)
            bottom.linkTo(anchor = parent.bottom)
            end.linkTo(anchor = btnPlusRef.start)
            // wrapContent lets the counter take its text width, and the two buttons take the chain
            // space on either side.
            width = Dimension.Companion.wrapContent
        }
        constrain(btnPlusRef) {
            start.linkTo(anchor = tvCounterRef.end)
            top.linkTo(anchor = parent.top)
            bottom.linkTo(anchor = parent.bottom)
            end.linkTo(anchor = parent.end)
        }
    }
    ConstraintLayout(constraints, Modifier) {
        CounterContent2(
            isAvailable,
            onEvent,
            maxQuantity,
            onAction,
            quantity
        )
    }
}

@Composable
fun CartControlsText(enabled: Boolean, lastQuantity: Int, isLoggedIn: Boolean, newQuantity: Int): String {
    return if (isLoggedIn && enabled) {
        // Equal quantities fall through to "-": with last 5 and new 5 the result is "-" with a
        // count of 0.
        val indicator: String = if (newQuantity > lastQuantity) "+" else "-"
        // The absolute difference is shown with the sign, so last 3 and new 5 gives "+" and 2.
        val quantity = abs((lastQuantity - newQuantity))
        String.format(stringResource(R.string.y_ch_n_i_i_y), args=arrayOf<Any>(indicator, quantity))
    } else if (enabled) {
        stringResource(R.string.h_y_u_z)
    } else {
        // The disabled case formats the new quantity itself, not the difference.
        String.format(stringResource(R.string.giri_listesine_git), args=arrayOf(newQuantity))
    }
}

@Composable
fun cartPriceControlsView(isAvailable: Boolean, initialQuantity: Int, startPrice: BigDecimal, maxQuantity: Int = 0, showMaxQuantityWarning: Boolean = false, isFreemium: Boolean = false, isJob: Boolean = false, onEvent: (CartEvent) -> Unit) {
    val addToCartLoading: MutableState<Boolean> = remember { mutableStateOf(value = false) }
    var quantity = remember { mutableIntStateOf(initialQuantity) }
    val showMaxQuantityWarningState = remember { mutableStateOf(false) }
    // "#,##0.00" always prints two fraction digits with grouping, so 1234.5 becomes "1,234.50".
    val threeDecimalZeroFormat = DecimalFormat("#,##0.00")
    // The starting price is the unit price times the remembered quantity, for example 2.50 × 3 =
    // 7.50. Because it is remembered, later changes to startPrice do not update it.
    var priceState = remember { mutableStateOf(startPrice.multiply(BigDecimal(quantity.intValue))) }

    basicCardView(Modifier, 0.dp, 3.dp) {
        priceControlsContent(isFreemium, isAvailable, initialQuantity, showMaxQuantityWarning, maxQuantity, onEvent, startPrice, showMaxQuantityWarningState, quantity, addToCartLoading, priceState, isJob, threeDecimalZeroFormat)
    }
}

@Composable
private fun priceControlsContent(
    isFreemium: Boolean,
    isAvailable: Boolean,
    initialQuantity: Int,
    showMaxQuantityWarning: Boolean,
    maxQuantity: Int,
    onEvent: (CartEvent) -> Unit,
    startPrice: BigDecimal,
    showMaxQuantityWarningState: MutableState<Boolean>,
    quantity: MutableIntState,
    addToCartLoading: MutableState<Boolean>,
    priceState: MutableState<BigDecimal>,
    isJob: Boolean,
    threeDecimalZeroFormat: DecimalFormat
) {
    // The freemium case replaces the whole control with a fixed-height message, and no quantity or
    // price state is shown.
    if (isFreemium) {
        Box(modifier = Modifier.fillMaxWidth().height(102.dp).background(LocalAppColors.current.surfaceVariant), contentAlignment = Alignment.TopStart) {
            Text(
                text = stringResource(R.string.freemium_body_qr_code_short_data),
                modifier = Modifier.align(Alignment.Center),
                color = LocalAppColors.current.onSurfaceVariant,
                style = AppTextStyles.size15Normal
            )
        }
    } else {
        val modifier = Modifier.background(
            LocalAppColors.current.surfaceVariant
        )
            .fillMaxWidth()
            .padding(vertical = 8.dp)
        val constraints: ConstraintSet = ConstraintSet {
            val btnCounterRef: ConstrainedLayoutReference = createRefFor(id = "btn_counter")
            val addBtnBoxRef: ConstrainedLayoutReference = createRefFor(id = "add_btn_box")
            constrain(btnCounterRef) {
                // The counter is pinned to the start with a 16 dp margin and centred vertically.
                start.linkTo(anchor = parent.start, margin = 16.dp)
                top.linkTo(anchor = parent.top)
                bottom.linkTo(anchor = parent.bottom)
            }
            // The add-button box is aligned to the counter's top and bottom, so its height follows
            // the counter.
            constrain(addBtnBoxRef) {
                top.linkTo(anchor = btnCounterRef.top)
                bottom.linkTo(anchor = btnCounterRef.bottom)
                end.linkTo(anchor = parent.end, margin = 16.dp)
                start.linkTo(anchor = btnCounterRef.end, margin = 16.dp)
                // fillToConstraints stretches the box across the space between the counter's end
                // and the parent's end, less the 16 dp margins.
                width = Dimension.Companion.fillToConstraints
            }
        }
        ConstraintLayout(constraints, modifier) {
            CounterContent(
                isAvailable,
                initialQuantity,
                showMaxQuantityWarning,
                maxQuantity,
                onEvent,
                startPrice,
                showMaxQuantityWarningState,
                quantity,
                addToCartLoading,
                priceState,
                isJob,
                threeDecimalZeroFormat
            )
        }

        // The LaunchedEffect exists only while the flag is true. It leaves composition when the
        // flag is cleared and starts again each time the warning is raised.
        if (showMaxQuantityWarningState.value) {
            // Hides the max quantity warning again after a short while
            LaunchedEffect(key1 = Unit) {
                delay((2.seconds))
                // Checking the flag first avoids writing state that something else has already
                // cleared during the delay.
                if (showMaxQuantityWarningState.value) showMaxQuantityWarningState.value = false
            }
            if (showMaxQuantityWarningState.value) {
                Box(modifier = Modifier.fillMaxWidth().height(102.dp).background(LocalAppColors.current.surfaceVariant), contentAlignment = Alignment.TopStart) {
                    // The message takes maxQuantity as its format argument and sits in a 102 dp
                    // box below the controls.
                    Text(text = String.format(stringResource(R.string.maks_m_d), maxQuantity), modifier = Modifier.align(Alignment.Center), color = ComposeUtils.textColor(), style = AppTextStyles.size15Normal)
                }
            }
        }
    }
}
