/*
 * Renders a CartAlertState as a column with an optional message row, then the action label. It
 * keeps no state of its own, so the close button only sends CartAlertEvent.Dismissed, and the row
 * disappears once the caller passes a state with dismissed set.
 */
package alerts

import alertstate.CartAlertEvent
import alertstate.CartAlertState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * The cart's bottom banner: the cart's message (when there is one and it was not dismissed) above
 * the checkout action's label. The label is greyed while the action is disabled.
 */
@Composable
fun CartAlertBanner(
    state: CartAlertState,
    onEvent: (CartAlertEvent) -> Unit,
) {
    val colors = LocalAppColors.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.surface)
            .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        val message = state.message
        // A null message, an empty message or a dismissed state each hide the row, even when a
        // message is present.
        if (!message.isNullOrEmpty() && !state.dismissed) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the text the row's spare width, which keeps the close button at
                // the row's end.
                Text(
                    text = message,
                    style = AppTextStyles.size13Normal,
                    color = colors.textSecondary,
                    modifier = Modifier.weight(1f),
                )
                TextButton(onClick = { onEvent(CartAlertEvent.Dismissed) }) {
                    Text(text = "\u2715", color = colors.textSecondary)
                }
            }
        }
        // With no actionText nothing is drawn. The label is plain text with no click handler here.
        state.actionText?.let { label ->
            Text(
                text = label,
                style = AppTextStyles.size15Medium,
                color = if (state.isActionEnabled()) colors.onBackground else colors.textSecondary,
            )
        }
    }
}
