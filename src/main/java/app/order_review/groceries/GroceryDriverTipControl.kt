/*
 * Renders the driver-tip section of the grocery order review: a tinted chevron, a heading, and
 * then either a tip option slider with a description or an error row with a retry label. The
 * selected tip index lives in a remembered MutableIntState keyed on the incoming state, so a new
 * state object replaces it with that state's own index. The slider writes each chosen index into
 * that holder before passing the action to the caller. Retry clicks turn the error kind into a
 * TipSelection sent through the same callback.
 */
package app.order_review.groceries

import com.galvevo.food.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.checkout.state.DriverTipSettingState
import app.checkout.state.TipOption
import app.checkout.state.TipSettingResult
import app.payment.tipping.TipSelection
import app.ui.driver_tip.TipOptionControl
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.compose.util.ComposeUtils

/**
 * Shows the error message on the left and a bold retry label on the right; the message is picked
 * by the error subtype.
 */
@Composable
private fun DriverTipError(
    driverTipState: TipSettingResult,
    onAction: (TipSelection) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Any TipSettingResult that is neither error subtype gets an empty label, though the retry
        // label is still shown and clickable.
        val labelText = when(driverTipState) {
            is DriverTipSettingState.ErrorFetchingTips -> stringResource(R.string.order_review_tip_fetch_error)
            is DriverTipSettingState.ErrorSettingTip -> stringResource(R.string.order_review_tip_set_error)
            else -> ""
        }
        Text(
            text = labelText,
            color = LocalAppColors.current.onBackground,
            style= AppTextStyles.size15Normal
        )
        Text(
            modifier = Modifier
                .clickable {
                    dispatchErrorAction(driverTipState, onAction)
                },
            text = stringResource(R.string.tip_error_action_retry),
            color = LocalAppColors.current.onBackground,
            style = AppTextStyles.size15Bold
        )
    }
}

/**
 * A fetch error sends TipOptionsShown and returns early, and a setting error sends
 * TipOptionsHidden; any other state sends nothing, so retry is then a no-op.
 */
private fun dispatchErrorAction(driverTipState: TipSettingResult, onAction: (TipSelection) -> Unit) {
    if(driverTipState is DriverTipSettingState.ErrorFetchingTips) {
        onAction(TipSelection.TipOptionsShown)
        return
    }
    if(driverTipState is DriverTipSettingState.ErrorSettingTip) {
        onAction(TipSelection.TipOptionsHidden)
    }
}

@Composable
fun GroceryDriverTipControl(driverTipState: DriverTipSettingState, onAction: (TipSelection) -> Unit) {
    // Starts from the ready state's selectedIndex, or -1 (no selection) for other states; for
    // example, a TipSettingReady with selectedIndex 2 starts the slider at index 2. Because
    // remember is keyed on driverTipState, local picks are discarded whenever the caller supplies
    // a different state.
    var selectedTip = remember(driverTipState) {
        mutableIntStateOf(
            if(driverTipState is DriverTipSettingState.TipSettingReady) {
                driverTipState.selectedIndex
            } else {
                -1
            }
        )
    }
    Box (
        modifier = Modifier.background(color = LocalAppColors.current.background),
        contentAlignment = Alignment.TopStart
    ) {
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical= 24.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = painterResource(id = R.drawable.chevron),
                contentDescription = "",
                colorFilter = ColorFilter.tint(LocalAppColors.current.iconTint.copy(alpha=.65f))
            )
             // As the only weighted child in the row, the column takes all width left after the
             // chevron.
             Column(
                 modifier = Modifier.weight(4.9f).padding(horizontal= 24.dp),
                 verticalArrangement = Arrangement.spacedBy(16.dp),
                 horizontalAlignment = Alignment.Start,
             )
             {
                 Text(
                     text = stringResource(id = R.string.tip_wants_to_tip),
                     color = LocalAppColors.current.onBackground,
                     style = AppTextStyles.size15Bold
                 )
                 // States that are neither TipSettingReady nor a TipSettingResult render only the
                 // heading.
                 if (driverTipState is DriverTipSettingState.TipSettingReady) {
                     ComposeUtils.provideIdealDensity {
                         driverTipSlider(
                             driverTipState = driverTipState,
                             selectedTip = selectedTip,
                             onAction = onAction
                         )
                     }
                     Text(
                         text = stringResource(id = R.string.tip_description),
                         color = LocalAppColors.current.onBackground,
                         style = AppTextStyles.size13Normal
                     )
                 } else if (driverTipState is TipSettingResult) {
                     DriverTipError(
                         driverTipState = driverTipState,
                         onAction= onAction
                     )
                 }
             }
        }
    }
}

/**
 * The getter and setter below are the only reads and writes of the selection holder in this code.
 */
private fun getSelectedTip(tipState: MutableIntState) =  tipState.intValue

private fun setSelectedTip (tipState: MutableIntState, selectedIndex: Int) {
    tipState.intValue = selectedIndex
}

@Composable
private fun driverTipSlider(
    driverTipState: DriverTipSettingState,
    selectedTip: MutableIntState,
    onAction: (TipSelection) -> Unit
) {
    // Precondition: the caller passes a TipSettingReady, as the ready branch above does; any other
    // state makes this cast throw.
    var tipState = driverTipState as DriverTipSettingState.TipSettingReady
    // Regular tips come first and extra tips follow, so with 3 regular and 2 extra tips the extras
    // sit at positions 3 and 4.
    val tips = listOf(
        *tipState.tips.tips.toTypedArray(), *tipState.tips.extraTips.toTypedArray()
    )
    // The control is disabled while the ready state reports loading. Each action is recorded
    // first: TipSelected and MoreSelected store their tipIndex, and every other action resets the
    // selection to -1. Only then is the action forwarded to the caller.
    TipOptionControl(
        options = tips,
        initialIndex = getSelectedTip(selectedTip),
        isDisabled = tipState.isLoading,
        tipOptionType = TipOption.TipOptionRand,
        onAction = { action ->
            setSelectedTip(
                selectedTip, when (action) {
                    is TipSelection.TipSelected -> action.tipIndex
                    is TipSelection.MoreSelected -> action.tipIndex
                    else -> -1
                }
            )
            onAction(action)
        }
    )
}
