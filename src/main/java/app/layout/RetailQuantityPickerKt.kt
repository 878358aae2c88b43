/*
 * Shows a quantity picker at the bottom end of its area, with a column of error pills stacked
 * above it. Add taps are checked against max: below it they call onAdd, and at or above it a local
 * error pill flashes for three seconds instead. The max-reached pill is controlled by the caller
 * through showMaxError, while the flash pill comes from remembered state that a coroutine switches
 * on and off.
 */
package app.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.R
import ui.quantity.QuantityPicker
import app.ui.PillError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun RetailQuantityPickerComponent(
    modifier: Modifier = Modifier,
    quantity: Int,
    max: Int = Int.MAX_VALUE,
    showMaxError: Boolean = false,
    onAdd: () -> Unit = {},
    onRemove: () -> Unit = {},
    flashEnabled: Boolean = true,
) {
    // With flashEnabled false, nothing is emitted at all, neither the picker nor the errors.
    if (!flashEnabled) return

    // Remembered so the flash flag survives recompositions; only launchFlash changes it.
    val showError = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
    ) {

        val (picker, errorsBox) = createRefs()

        // Errors
        Column(
            modifier = Modifier.constrainAs(errorsBox) {
                // The error column sits 8dp above the picker's top and is centered between the
                // parent's edges.
                bottom.linkTo(picker.top, margin = 8.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (showMaxError) {
                PillError(text = stringResource(id = R.string.retail_error_max_quantity_reached))
            }
            if (showError.value) {
                PillError(text = stringResource(id = R.string.retail_error_quantity_picker))
            }
        }

        // Picker
        QuantityPicker(
            modifier = Modifier.constrainAs(picker) {
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
            },
            quantity = quantity,
            onAddClicked = {
                if (quantity >= max) {
                    // For example, with max 5 and quantity 5, a tap flashes the error and onAdd is
                    // not called.
                    coroutineScope.launchFlash(showError)
                } else {
                    onAdd()
                }
            },
            onRemoveClicked = onRemove,
            enabled = true
        )
    }
}

/**
 * Each call starts its own coroutine, so with overlapping taps an earlier coroutine can clear the
 * flag before a later one's three seconds are up.
 */
private fun CoroutineScope.launchFlash(showError: MutableState<Boolean>) {
    launch {
        showError.value = true
        delay(3000)
        showError.value = false
    }
}
