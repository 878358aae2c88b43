/*
 * Shows a driver-tip chooser: a title with the current total, a row of preset tip options, an
 * optional custom-amount field and a closing button. DriverTipSheet seeds its selected index and
 * displayed total from the two ready variants of DriverTipExtrasState and hands the extra tips to
 * TipOptionControl. That control's callbacks update the sheet's local index and custom flag, then
 * pass the selection on to onAction. While the custom flag is set, CustomOptionInput accepts
 * digits only, and a value is forwarded only if it passes a range check against maxTip. The button
 * always sends TipSelection.Done.
 */
package app.ui.driver_tip

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.R
import app.payment.tipping.TipSelection
import app.checkout.state.DriverTipExtrasState
import app.checkout.state.TipOption
import app.ui.ActionButton
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.compose.util.provideIdealDensity

@Composable
fun DriverTipSheet(
    driverTipState: DriverTipExtrasState,
    maxTip: Long,
    tipOptionType: TipOption,
    showLabels: Boolean = false,
    enabled: Boolean = false,
    onAction: (TipSelection) -> Unit
) {
    // Remembered without a key, so it is seeded only when the sheet first enters composition and a
    // later driverTipState does not reset it. Any state other than the two ready variants gives
    // -1, meaning no option is selected.
    var selectedIndex by remember {
        mutableIntStateOf(
            when (driverTipState) {
                is DriverTipExtrasState.RestaurantAndShopTipsReady -> driverTipState.selectedIndex
                is DriverTipExtrasState.GroceryTipsReady -> driverTipState.selectedIndex
                else -> -1
            }
        )
    }
    // Starts false each time the sheet enters composition, so the custom field stays hidden until
    // TipOptionControl reports a CustomSelected.
    var isCustom by remember { mutableStateOf(false) }
    // Keyed on driverTipState, so every new state object recomputes the total. A null total
    // switches the title to the no-tip text.
    var currentTip by remember(driverTipState) {
        mutableStateOf(
            when (driverTipState) {
                is DriverTipExtrasState.RestaurantAndShopTipsReady -> driverTipState.total
                is DriverTipExtrasState.GroceryTipsReady -> driverTipState.total
                else -> null
            }
        )
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp, 24.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        //Top title text
        Text(
            text = currentTip?.let { stringResource(R.string.upper_driver_tip_chosen,currentTip ?: 0f) }
                ?: stringResource(R.string.upper_common_no_driver_tip),
            color = LocalAppColors.current.onBackground,
            style = AppTextStyles.size15Bold
        )
        HorizontalDivider(
            color = LocalAppColors.current.divider
        )
        provideIdealDensity {
            // States that are not ready give an empty option list, so the control renders without
            // presets.
            val extraTips = when (driverTipState) {
                is DriverTipExtrasState.RestaurantAndShopTipsReady -> driverTipState.tips.extraTips
                is DriverTipExtrasState.GroceryTipsReady -> driverTipState.tips.extraTips
                else -> emptyList()
            }
            // The custom option is hidden here (showCustom = false) and overflow follows
            // showLabels. The control starts from the sheet's selectedIndex, so a preset chosen
            // earlier stays highlighted.
            TipOptionControl(
                initialIndex = selectedIndex,
                options = extraTips,
                tipOptionType = tipOptionType,
                isDisabled = !enabled,
                showCustom = false,
                showOverflow = showLabels,
                onAction = { action ->
                    when (action) {
                        is TipSelection.TipSelected -> {
                            // Each handled branch updates local state before forwarding, so the
                            // sheet has recomposed with the new index by the time the caller
                            // reacts.
                            selectedIndex = action.tipIndex
                            isCustom = false
                            onAction.invoke(action)
                        }
                        is TipSelection.MoreSelected -> {
                            selectedIndex = action.tipIndex
                            isCustom = false
                            onAction.invoke(action)
                        }
                        is TipSelection.CustomSelected -> {
                            selectedIndex = action.tipIndex
                            // Only this branch sets isCustom, which is what makes the custom input
                            // appear below.
                            isCustom = true
                            onAction.invoke(action)
                        }

                        else -> {
                            // Any other TipSelection clears the selection and is not forwarded to
                            // onAction.
                            selectedIndex = -1
                            isCustom = false
                        }
                    }
                }
            )
        }

        if (isCustom) {
            // Keyed on maxTip and onAction so the lambda follows new values. selectedIndex is a
            // delegated state read when the lambda runs, so it sends the current index.
            val onCustomTip: (String) -> Unit = remember(maxTip, onAction) {
                { customTip ->
                    val tipAmount = customTip.toIntOrNull() ?: -1
                    // Text that does not parse becomes -1 and fails this check, so clearing the
                    // field forwards nothing. With maxTip 50, "42" is sent and "75" is dropped.
                    if (tipAmount in 0..maxTip) {
                        onAction.invoke(
                            TipSelection.CustomSelected(
                                selectedIndex, customTip.toIntOrNull() ?: -1
                            )
                        )
                    }
                }
            }
            // The field keeps its own text, so leaving custom mode removes it from composition and
            // discards what was typed.
            CustomOptionInput(maxTip, onCustomTip)
        }

        ActionButton.appButton(
            modifier = Modifier.fillMaxWidth(),
            primaryButton = false,
            text = stringResource(R.string.other_button),
            onClick = remember(onAction) { {
                // Done carries no amount, so the caller must rely on the selections it has already
                // received.
                onAction.invoke(
                    TipSelection.Done()
                )
            } }
        )
    }
}

/**
 * Custom tip option view
 */
@Composable
private fun CustomOptionInput(
    maxTip: Long,
    onValueChange: (String) -> Unit
) {
    // Starts empty on every entry into composition, so the field never shows the previously chosen
    // custom amount.
    var customText by remember { mutableStateOf("") }
    var isError by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    var isFocused by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    val underlineFocusColor = LocalAppColors.current.primary
    val underlineErrorColor = LocalAppColors.current.onError

    val underlineDefaultColor = LocalAppColors.current.outline
    // Done on the keyboard only clears focus; values are reported on every keystroke, not on
    // submit.
    val keyboardActions: KeyboardActionScope.() -> Unit = {
        focusManager.clearFocus()
    }
    // A gradient between two identical colours draws a solid cursor in the focus colour.
    val cursorBrush = Brush.verticalGradient(listOf(underlineFocusColor, underlineFocusColor))

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
    ) {
        BasicTextField(
            value = customText,
            onValueChange = remember(maxTip, onValueChange) {
                { it: String ->
                    if (it.isEmpty()) {
                        customText = it
                        onValueChange.invoke(customText)
                        isError = false
                    } else if (it.all { char -> char.isDigit() }) {
                        // Leading zeros are stripped, so "007" becomes "7". An all-zero entry such
                        // as "000" collapses to "0" instead of becoming empty.
                        customText = it.trimStart('0').takeIf { it.isNotEmpty() } ?: "0"
                        // Keeps only the last N characters, where N is the digit count of maxTip.
                        // With maxTip 50, N is 2 and typing "123" leaves "23". Values of the right
                        // length can still exceed the limit, for example "75".
                        customText = customText.takeLast(maxTip.toString().length)
                        onValueChange.invoke(customText)
                        // Computed after the value has been reported; the parent applies its own
                        // range check, so an over-limit value is shown as an error but is never
                        // forwarded.
                        isError = (customText.toIntOrNull() ?: 0) > maxTip
                    }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .onFocusChanged { isFocused = it.isFocused }
                .drawWithContent {
                    // The content is drawn first so the underline sits on top, along the bottom
                    // edge of the field.
                    drawContent()
                    // Error takes precedence over focus, so an invalid value keeps the error
                    // colour even while focused.
                    val color = when {
                        isError -> underlineErrorColor
                        isFocused -> underlineFocusColor
                        else -> underlineDefaultColor
                    }
                    drawLine(
                        color = color,
                        start = Offset(0f, size.height),
                        end = Offset(size.width, size.height),
                        strokeWidth = 2.dp.toPx(),
                        cap = StrokeCap.Round
                    )
                },
            textStyle = AppTextStyles.size15Normal
                .copy(color = LocalAppColors.current.onBackground),
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = keyboardActions),
            cursorBrush = cursorBrush,
            decorationBox = { innerTextField ->
                Column(
                    modifier = Modifier.padding(bottom = 11.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The min/max hint appears only once text exists, while the placeholder below
                    // appears only when it is empty, so at most one of them is shown.
                    if (customText.isNotEmpty()) Text(
                        text = stringResource(R.string.upper_driver_tip_minmax, maxTip),
                        color = if (isError) underlineErrorColor else LocalAppColors.current.textSecondary,
                        style = AppTextStyles.size11Medium
                    )
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = stringResource(R.string.upper_common_currency),
                            color = LocalAppColors.current.textSecondary,
                            style = AppTextStyles.size15Normal
                        )
                        Spacer(Modifier.padding(start = 8.dp))
                        Box(
                            contentAlignment = Alignment.TopStart
                        ) {
                            if (customText.isEmpty()) Text(
                                text = stringResource(R.string.upper_driver_tip_example),
                                color = LocalAppColors.current.textSecondary,
                                style = AppTextStyles.size15Normal
                            )
                            // Placed in the same Box as the placeholder so the typed text overlays
                            // it at the top-start position.
                            innerTextField()
                        }
                    }
                }
            }
        )

        // Shown under the field whenever the last accepted entry exceeded maxTip, repeating the
        // limit in the error colour.
        if (isError) {
            Row(
                modifier = Modifier.padding(top = 2.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_error),
                    contentDescription = ""
                )
                Text(
                    text = stringResource(R.string.upper_driver_tip_errorminmax, maxTip),
                    color = underlineErrorColor,
                    style = AppTextStyles.size11Bold
                )
            }
        }
    }
}
