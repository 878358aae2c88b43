/*
 * Renders a horizontal row of tip pills and reports each tap to the caller as a TipSelection. Up
 * to maxTip preset amounts from options are shown, formatted as percentages or currency by
 * tipOptionType. One extra pill, reading custom or more, can follow them. The selected index lives
 * in local Compose state, so the highlight moves at once on tap while the caller gets the matching
 * selection through onAction.
 */
package app.ui.driver_tip

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.checkout.state.TipOption
import app.payment.tipping.TipSelection
import app.ui.pills.basicPill
import com.galvevo.food.R
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun TipOptionControl(
    modifier: Modifier = Modifier,
    maxTip: Int = 4,
    initialIndex: Int = -1,
    showOverflow: Boolean = true,
    showCustom: Boolean = false,
    options: List<Int>,
    tipOptionType: TipOption,
    isDisabled: Boolean = false,
    onAction: (tipSelection: TipSelection) -> Unit,
) {
    // The selection is re-created when initialIndex or the sum of options changes; the default -1
    // matches no pill, so nothing starts highlighted.
    var selectedIndex by remember(initialIndex, options.sum()) {
        mutableIntStateOf(
            initialIndex.coerceAtMost(
                maximumValue = if (!showOverflow && !showCustom) {
                    maxTip - 1
                } else {
                    maxTip
                }
            )
        )
    }
    // Presets are capped at maxTip, plus one extra pill when presets overflow and showOverflow is
    // set, or else when showCustom is set. For example, six options with maxTip 4 and showOverflow
    // give 5 pills; three options with showCustom give 4.
    var count = options.size.coerceAtMost(maximumValue = maxTip)
    if (options.size > count && showOverflow) {
        count++
    } else if (showCustom) {
        count++
    }

    LazyRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(space = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        items(
            count = count,
        ) { index ->
            val isSelected = index == selectedIndex

            basicPill(
                modifier = Modifier.padding(
                    horizontal = if (isSelected) 12.dp else 12.5.dp,
                    vertical = 8.dp
                ),
                text = when {
                    // This matches the test in onAction below, so label and emitted selection
                    // agree. Indices past maxTip or past the options list mark the extra pill,
                    // which reads custom whenever showCustom is set, even when overflow added it.
                    index >= maxTip || index !in options.indices -> {
                        if (showCustom) stringResource(R.string.custom_amount)
                        else stringResource(R.string.more)
                    }

                    else -> {
                        // A preset pill formats options[index] as a percentage or a currency
                        // amount, by tip type.
                        when (tipOptionType) {
                            is TipOption.TipOptionPercentage -> {
                                stringResource(
                                    R.string.basic_percentage,
                                    options[index]
                                )

                            }

                            is TipOption.TipOptionRand -> {
                                stringResource(
                                    R.string.currency,
                                    options[index]
                                )
                            }
                        }
                    }
                },
                textColor = LocalAppColors.current.onBackground,
                backgroundColor = LocalAppColors.current.background,
                shape = RoundedCornerShape(50),
                textStyle = AppTextStyles.size14Normal,
                shadowColor = LocalAppColors.current.surface,
                pressedTextColor = LocalAppColors.current.onBackground,
                pressedTextStyle = AppTextStyles.size14Normal,
                enabled = !isDisabled,
                selected = isSelected,
                alignItemCenter = true,
                onAction = { selected ->
                    selectedIndex = index
                    onAction(
                        when {
                            // The extra pill sends CustomSelected when showCustom is set,
                            // otherwise MoreSelected; both carry the pill's index, and the custom
                            // one sends tipValue 0 because no amount is chosen here.
                            index >= maxTip || index !in options.indices -> {
                                if (showCustom) {
                                    TipSelection
                                        .CustomSelected(
                                            tipIndex = index,
                                            tipValue = 0
                                        )
                                } else {
                                    TipSelection.MoreSelected(tipIndex = index)
                                }
                            }

                            else -> {
                                // A preset pill sends the option at its own index; for options
                                // [10, 15, 20], a tap on index 1 sends 15.
                                TipSelection
                                    .TipSelected(
                                        tipIndex = index,
                                        tipValue = options[index]
                                    )
                            }
                        }
                    )
                }
            )
        }
    }
}
