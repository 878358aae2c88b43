/*
 * Renders a driver tip section: a header that shows the tip total when the state is Ready, then a
 * bordered card holding percentage tip chips and a message line. The selected index, total and
 * message are remembered with driverTipState as the key, so a state that is not equal to the
 * previous one rebuilds all three. Chip taps go through onTipAction, which stores the chosen index
 * locally and then forwards the TipSelection to the caller's onAction. States other than Ready
 * show the generic add-tip header, no chips and a blank message.
 */
package dorvarel

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.checkout.state.DriverTipState
import app.checkout.state.TipOption
import app.payment.tipping.TipSelection
import app.ui.driver_tip.TipOptionControl
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.compose.util.provideIdealDensity

@Composable
fun RestaurantAndShopDriverTipControl(
    driverTipState: DriverTipState,
    onAction: (TipSelection) -> Unit
) {
    // Starts from the Ready state's selectedIndex, or -1 for any other state. Because it is keyed
    // on driverTipState, a locally stored selection lasts only until a different state arrives.
    val selectedTipIndex = remember(driverTipState) {
        mutableIntStateOf((driverTipState as? DriverTipState.Ready)?.selectedIndex ?: -1)
    }

    // Null unless the state is Ready, and a null total makes the header fall back to the plain
    // add_tip string.
    val tipAmount = remember(driverTipState) { derivedStateOf { getTipAmount(driverTipState) } }

    val tipErrorMessage = remember(driverTipState) { derivedStateOf { getTipErrorMessage(driverTipState) } }

    Box(
        modifier = Modifier.padding(horizontal = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val tipAmountValue = readTipAmount(tipAmount)
            // A total such as 4.5 is formatted into add_amount_to_your_order; a null total shows
            // add_tip instead.
            val tipHeader = if (tipAmountValue != null) stringResource(
                R.string.add_amount_to_your_order,
                tipAmountValue
            ) else stringResource(R.string.add_tip)
            Text(
                text = tipHeader,
                color = LocalAppColors.current.onBackground,
                style = AppTextStyles.size15Bold
            )
            Spacer(modifier = Modifier.padding(top = 16.dp))
            Surface(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth(),
                shape = RoundedCornerShape(16),
                color = LocalAppColors.current.surface,
                border = BorderStroke(0.3.dp, LocalAppColors.current.outline),
                shadowElevation = 6.dp
            ) {
                TipContent(
                    driverTipState = driverTipState,
                    selectedTipIndex = selectedTipIndex,
                    onAction = onAction,
                    tipErrorMessage = tipErrorMessage
                )
            }
        }
    }
}

private fun getTipAmount(driverTipState: DriverTipState): Float? {
    return (driverTipState as? DriverTipState.Ready)?.total
}

private fun readTipAmount(tipAmount: State<Float?>) = tipAmount.value

/**
 * Yields an empty string for states other than Ready and for a null tips.message. The message Text
 * in TipContent is still composed, but it shows nothing.
 */
private fun getTipErrorMessage(driverTipState: DriverTipState): String {
    return if (driverTipState is DriverTipState.Ready) (driverTipState.tips.message
        ?: "") else ""
}

/**
 * The value is read during composition, so the caller recomposes whenever this State changes.
 */
private fun readErrorMessage(errorMessage: State<String>) = errorMessage.value

@Composable
private fun TipContent(
    driverTipState: DriverTipState,
    selectedTipIndex: MutableIntState,
    onAction: (TipSelection) -> Unit,
    tipErrorMessage: State<String>
) {
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .padding(top = 16.dp, bottom = 16.dp)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.SpaceAround,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The chips and their spacer appear only for Ready, and TipChips depends on that because
        // it casts the state to Ready without a check.
        if (driverTipState is DriverTipState.Ready) {
            provideIdealDensity {
                TipChips(
                    driverTipState,
                    selectedTipIndex,
                    onAction
                )
            }
            Spacer(modifier = Modifier.padding(top = 16.dp))
        }
        Text(
            text = readErrorMessage(tipErrorMessage),
            color = LocalAppColors.current.onBackground,
            style = AppTextStyles.size12NormalTrackingAlt
        )
    }
}

@Composable
private fun TipChips(
    driverTipState: DriverTipState,
    selectedTipIndex: MutableIntState,
    onAction: (TipSelection) -> Unit
) {
    // Reading intValue during composition subscribes this call. An index stored by onTipAction
    // therefore recomposes it with the new initialIndex.
    TipOptionControl(
        modifier = Modifier.fillMaxWidth(),
        initialIndex = selectedTipIndex.getSelectedIndex(),
        options = (driverTipState as DriverTipState.Ready).tips.tips + driverTipState.tips.extraTips,
        tipOptionType = TipOption.TipOptionPercentage
    ) { tipSelection ->
        onTipAction(onAction, selectedTipIndex, tipSelection)
    }
}

private fun onTipAction(
    onAction: (TipSelection) -> Unit,
    selectedTipIndex: MutableIntState,
    tipSelection: TipSelection
) {
    // TipSelected and MoreSelected both carry an index. Any other selection stores -1, the same
    // value used when the state is not Ready.
    selectedTipIndex.setSelectedIndex(
        when (tipSelection) {
            is TipSelection.TipSelected -> tipSelection.tipIndex
            is TipSelection.MoreSelected -> tipSelection.tipIndex
            else -> -1
        }
    )
    // The local index is already updated when the caller receives the selection.
    onAction(tipSelection)
}

/**
 * These thin wrappers name the intValue read and write. The suppression silences the warning that
 * inlining brings no gain here.
 */
@Suppress("NOTHING_TO_INLINE")
private inline fun MutableIntState.getSelectedIndex() = intValue

@Suppress("NOTHING_TO_INLINE")
private inline fun MutableIntState.setSelectedIndex(value: Int) {
    this.intValue = value
}
