/*
 * Renders a quantity picker, an optional buy-again pill and a max-quantity error pill that shows
 * for three seconds. A remembered boolean drives the error pill. startPulse sets it true in a
 * coroutine on the composition's scope, waits, then clears it. Both a quantity change and an add
 * click start the pulse when quantity is at or above max.
 */
package app.grocery.compose

import com.galvevo.food.R

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.ui.PillError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun QuantityPickerComponent(
    modifier: Modifier = Modifier,
    quantity: Int,
    max: Int = Int.MAX_VALUE,
    onChange: () -> Unit = {},
    onMaxReached: () -> Unit = {},
    showBuyAgain: Boolean = false,
    enabled: Boolean = true
) {
    // remember keeps the flag across recompositions, and each write recomposes so the error pill
    // appears or disappears.
    val maxReached = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Briefly show the max-reached message whenever the quantity reaches max
    LaunchedEffect(quantity) {
        // Runs on first composition and on each quantity change; with the default max of
        // Int.MAX_VALUE it fires only at that value.
        if (quantity >= max) {
            maxReached.startPulse(scope)
        }
    }
    Column(modifier = modifier) {
        if (maxReached.isExpanded()) {
            PillError(stringResource(R.string.max_quantity_reached))
        }
        ConstraintLayout(modifier = modifier) {
            val (buyBtn, picker) = createRefs()
            // Both children link to the parent's bottom, the pill at start with 8 dp padding and
            // the picker at end.
            if (showBuyAgain) {
                BuyAgainPill(
                    modifier = Modifier
                        .padding(bottom = 8.dp)
                        .constrainAs(buyBtn) {
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                        }
                )
            }
            ui.quantity.QuantityPicker(
                modifier = Modifier.constrainAs(picker) {
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                },
                quantity = quantity,
                onAddClicked = remember(quantity, max, scope, onChange) {
                    {
                        // Compares the quantity captured at composition, before onChange runs;
                        // e.g. quantity 5 and max 5 start a pulse and still call onChange.
                        if (quantity >= max) {
                            maxReached.startPulse(scope)
                        }
                        onChange()
                    }
                },
                onRemoveClicked = onMaxReached,
                enabled = enabled
            )
        }
    }
}

private fun MutableState<Boolean>.isExpanded(): Boolean {
    return value
}

private fun MutableState<Boolean>.setFlag(boolean: Boolean) {
    value = boolean
}

/**
 * Each call launches its own coroutine and none cancels another, so an earlier pulse can clear the
 * flag before a later pulse's three seconds end.
 */
private fun MutableState<Boolean>.startPulse(scope: CoroutineScope) {
    scope.launch {
        setFlag(true)
        delay(3000)
        setFlag(false)
    }
}
