/*
 * Renders a segmented tip picker with one outlined segment per preset amount, optionally followed
 * by a single custom or more segment, and reports each tap as a TipSelection.
 * ClassicTipOptionControl owns the selected index as a remembered MutableIntState and passes that
 * same state object down through TipOptionRow to every TipOptionLabel. A label's click writes its
 * own index into the state, which recomposes the row so the bold text and selected background move
 * to it, then calls onAction. The segment count, the label texts and the kind of selection sent
 * are all derived from count, options and the two option flags.
 */
package app.ui.driver_tip

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.checkout.state.TipOption
import app.payment.tipping.TipSelection
import theme2.LocalAppColors
import theme2.AppTextStyles.size14Bold
import theme2.AppTextStyles.size14Normal

@Composable
fun ClassicTipOptionControl(
    count: Int = 4,
    initialIndex: Int = -1, // starts unselected
    hasCustomOption: Boolean = true,
    hasMoreOption: Boolean = false,
    options: List<Int>,
    tipOptionType: TipOption,
    isDisabled: Boolean = false,
    onAction: (TipSelection) -> Unit
) {
    // The state is keyed on the sum of options and on initialIndex, so a new preset list resets
    // the selection to initialIndex, while lists with equal sums, such as 10,15,20 and 5,20,20,
    // keep the current selection. The cap allows one index past the presets only when an extra
    // segment may exist: with count 4, initialIndex 9 becomes 4 if either flag is set and 3
    // otherwise, and -1 stays -1 so nothing is selected.
    var selectedIndex = remember(options.sum(), initialIndex) {
        mutableIntStateOf(initialIndex.coerceAtMost(if (hasCustomOption || hasMoreOption) count else count - 1))
    }

    Surface(
        modifier = Modifier
            .aspectRatio(10.89f),
        shape = RoundedCornerShape(25),
        color = LocalAppColors.current.background
    ) {
        TipOptionRow(
            options = options,
            count = count,
            hasCustomOption = hasCustomOption,
            hasMoreOption = hasMoreOption,
            isDisabled = isDisabled,
            selectedIndex = selectedIndex,
            onAction = onAction,
            tipOptionType = tipOptionType
        )
    }
}

@Composable
private fun TipOptionRow(
    options: List<Int>,
    count: Int,
    hasCustomOption: Boolean,
    hasMoreOption: Boolean,
    isDisabled: Boolean,
    selectedIndex: MutableIntState,
    onAction: (TipSelection) -> Unit,
    tipOptionType: TipOption
) {
    Row(
        modifier = Modifier
            .fillMaxSize(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Presets beyond count are dropped. A custom segment is added only when options has more
        // entries than count, whereas hasMoreOption always adds one. With 5 options, count 4 and a
        // custom option this gives 5 segments, but with 3 options and count 4 it gives just 3.
        val maxOptions = options.size.coerceAtMost(count)
        val addCustomOrMoreOption = (options.size > maxOptions && hasCustomOption) || hasMoreOption
        val optionsCount = if (addCustomOrMoreOption) maxOptions + 1 else maxOptions

        for (index in 0..<optionsCount) {
            val isSelected = selectedIndex.intValue == index
            // Only the outer ends are rounded so the segments join into one pill; a lone segment
            // matches index 0 first and gets only its start corners rounded.
            val shape = when (index) {
                0 -> RoundedCornerShape(topStartPercent = 25, bottomStartPercent = 25)
                optionsCount - 1 -> RoundedCornerShape(topEndPercent = 25, bottomEndPercent = 25)
                else -> RoundedCornerShape(0)
            }
            val backgroundColor = if (isSelected) {
                LocalAppColors.current.selectedBackground()
            } else {
                Color.Transparent
            }
            val borderColor = LocalAppColors.current.outline

            // Disabled segments are dimmed to half opacity here, while the label switches its
            // clickable off.
            Surface(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .alpha(if (isDisabled) 0.5f else 1f),
                shape = shape,
                color = backgroundColor,
                border = BorderStroke(1.dp, borderColor)
            ) {
                TipOptionLabel(
                    isDisabled = isDisabled,
                    selectedIndex = selectedIndex,
                    index = index,
                    onAction = onAction,
                    count = count,
                    options = options,
                    hasMoreOption = hasMoreOption,
                    tipOptionType = tipOptionType,
                    isSelected = isSelected
                )
            }
        }
    }
}

@Composable
private fun TipOptionLabel(
    isDisabled: Boolean,
    selectedIndex: MutableIntState,
    index: Int,
    onAction: (TipSelection) -> Unit,
    count: Int,
    options: List<Int>,
    hasMoreOption: Boolean,
    tipOptionType: TipOption,
    isSelected: Boolean
) {
    // The shared state is set before onAction, so the highlight moves even if the callback does
    // nothing. An index inside both count and options yields TipSelected with that preset value;
    // any other index, which is the extra segment, yields MoreSelected when hasMoreOption is set
    // and otherwise CustomSelected with amount 0.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                enabled = !isDisabled,
                onClick = {
                    selectedIndex.intValue = index
                    onAction(
                        if (index < count && index >= 0 && index <= options.lastIndex) {
                            // dynamic options
                            TipSelection.TipSelected(
                                index,
                                options[index]
                            )
                        } else if (hasMoreOption) {
                            TipSelection.MoreSelected(index)
                        } else {
                            TipSelection.CustomSelected(index, 0)
                        }
                    )
                },
            )
    ) {
        Text(
            when {
                // Uses the same bounds as the click branch, so the extra segment is labelled More
                // or Custom in step with the selection it sends.
                index >= count || index < 0 || index > options.lastIndex -> {
                    if (hasMoreOption) {
                        stringResource(R.string.cta_tips_more_tips_button)
                    } else {
                        stringResource(R.string.cta_tips_custom_amount_button)
                    }
                }

                // Presets are formatted as percentages or as plain values depending on the tip
                // option type, with the raw integer from options as the format argument.
                tipOptionType is TipOption.TipOptionPercentage -> {
                    stringResource(R.string.label_tip_option_percentage, options[index])
                }

                else -> {
                    stringResource(R.string.label_tip_option_value, options[index])
                }
            },
            color = LocalAppColors.current.onBackground,
            style = if (isSelected) size14Bold else size14Normal
        )
    }
}
