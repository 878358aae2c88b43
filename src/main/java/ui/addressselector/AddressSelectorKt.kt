/*
 * Renders a tappable address bar inside a rounded card and reports user actions through a single
 * onEvent callback that carries ToolTipAction values. AddressSelector wraps AddressSelectorContent
 * in AddressSelectorCard. The content draws the address line, an optional secondary line and,
 * while toolTipState.show is true, a tooltip bubble. The tooltip state is supplied by the caller
 * and is never changed here. The code only sends DismissToolTip, so the bubble stays until the
 * caller passes a state whose show is false.
 */
package ui.addressselector

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.ui.tooltip.ToolTipAction
import com.galvevo.food.R
import app.ui.tooltip2.TooltipBubble
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun AddressSelector(
    toolTipState: tooltip.TooltipState = tooltip.TooltipState(),
    address: String,
    onEvent: (ToolTipAction) -> Unit
) {
    // Only the state, address and callback are forwarded, so name, addressId and deliveryType stay
    // null and the secondary line of the content is empty.
    AddressSelectorCard {
        AddressSelectorContent(toolTipState, address, onEvent = onEvent)
    }
}

@Composable
fun AddressSelectorCard(
    content: @Composable ColumnScope.() -> Unit
) {
    // The padding sits in the modifier that the Surface applies before drawing its shape, so the
    // rounded background is inset 16dp from each side rather than padded inside.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(49.dp)
            .padding(horizontal = 16.dp),
        shape = RoundedCornerShape(14.dp),
        color = LocalAppColors.current.surface
    ) {
        Column(
            content = content
        )
    }
}

@Composable
fun AddressSelectorContent(
    toolTipState: tooltip.TooltipState = tooltip.TooltipState(),
    address: String,
    name: String? = null,
    addressId: String? = null,
    deliveryType: String? = null,
    onEvent: (ToolTipAction) -> Unit
) {
    // Dismisses the tooltip automatically once its delay has passed
    LaunchedEffect(toolTipState) {
        if (toolTipState.show) {
            // The job runs in the effect's scope, so it is cancelled if toolTipState changes to an
            // unequal value or the composable leaves composition before the delay ends, and then
            // no dismissal is sent for the old state.
            launch {
                delay(toolTipState.delay)
                // The action copies deliveryTimeAvailable and showChangeAddressTooltip from the
                // state, the same as the action sent by onDismissRequest below, so the caller
                // receives an identical event either way.
                onEvent(
                    ToolTipAction.DismissToolTip(
                        deliveryTimeAvailable = toolTipState.deliveryTimeAvailable,
                        showChangeAddressTooltip = toolTipState.showChangeAddressTooltip
                    )
                )
            }
        }
    }

    // clickable comes before padding, so the whole row, including its 12dp side padding, reacts to
    // taps and sends Click.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .clickable { onEvent(ToolTipAction.Click) }
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.location_small),
            contentDescription = "location",
            tint = LocalAppColors.current.onBackground
        )
        Spacer(modifier = Modifier.width(8.dp))
        Column {
            Row(verticalAlignment = Alignment.Top) {
                // A weight with fill false lets the address shrink to the space left beside the
                // chevron but never grow past its own width, so a long address ends in an ellipsis
                // while the chevron stays right after the text.
                Text(
                    text = address,
                    color = LocalAppColors.current.onBackground,
                    style = AppTextStyles.size15Bold,
                    maxLines = 1,
                    softWrap = false,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f, false)
                )
                Spacer(modifier = Modifier.width(6.dp))
                Icon(
                    painter = painterResource(id = R.drawable.down_arrow),
                    contentDescription = "chevron",
                    tint = LocalAppColors.current.onBackground
                )
            }
            Row(verticalAlignment = Alignment.Top) {
                // deliveryType takes precedence over name, and with both null no label is drawn.
                // For deliveryType "Pickup", name "Home" and addressId "12", the line reads
                // "Pickup · 12".
                if (deliveryType != null) {
                    Text(
                        text = deliveryType,
                        color = LocalAppColors.current.onError,
                        style = AppTextStyles.size12Bold,
                        maxLines = 1,
                        softWrap = false,
                        overflow = TextOverflow.Ellipsis,
                    )
                } else name?.let {
                    Text(
                        text = it,
                        color = LocalAppColors.current.secondaryText,
                        style = AppTextStyles.size12Bold,
                        maxLines = 1,
                        softWrap = false,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // The separator and id depend only on addressId, not on which label came before,
                // so with no label the line starts with the dot.
                if(addressId != null) {
                    Text(
                        text ="·",
                        color = LocalAppColors.current.outline,
                        style = AppTextStyles.size12Bold,
                        maxLines = 1,
                        softWrap = false,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier
                            .padding(start = 2.dp, end = 2.dp)
                            .align(Alignment.CenterVertically)
                    )
                    Text(
                        text = addressId,
                        color = LocalAppColors.current.onBackground,
                        style = AppTextStyles.size12Normal,
                        maxLines = 1,
                        softWrap = false,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }

        }
    }
    // The bubble is emitted after the Row and positioned with an IntOffset built from xOffset and
    // yOffset.
    if(toolTipState.show){
        TooltipBubble(
            isError = toolTipState.isError,
            title = toolTipState.title,
            text = toolTipState.subtitle,
            offset = IntOffset(toolTipState.xOffset, toolTipState.yOffset),
            onDismissRequest = {
                onEvent(
                    ToolTipAction.DismissToolTip(
                        deliveryTimeAvailable = toolTipState.deliveryTimeAvailable,
                        showChangeAddressTooltip = toolTipState.showChangeAddressTooltip
                    )
                )
            })
    }
}
