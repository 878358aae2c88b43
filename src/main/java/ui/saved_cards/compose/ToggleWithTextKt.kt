/*
 * Draws a full-width padded row with an optional icon toggle followed by text. The icon is one of
 * four drawables, chosen by dark theme and checked state. The toggle holds no state of its own and
 * only reports clicks through onCheckedChange, so the caller must pass the new value back in as
 * checked. When hideToggle is true, only the text is drawn.
 */
package ui.saved_cards.compose

import androidx.compose.foundation.focusable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.galvevo.food.R
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun ToggleWithText(
    modifier: Modifier = Modifier,
    requester: FocusRequester = FocusRequester(),
    hideToggle: Boolean, // Parameter to hide or show the toggle
    checked: Boolean,
    text: String,
    onCheckedChange: (Boolean) -> Unit
) {
    // Example: dark theme with checked false picks ic_button_disable_dark, and light theme with
    // checked true picks ic_tick_green_white.
    val drawableId = if (isSystemInDarkTheme()) {
        if (checked) R.drawable.ic_tick_green_dark else R.drawable.ic_button_disable_dark
    } else {
        if (checked) R.drawable.ic_tick_green_white else R.drawable.ic_button_disable_white
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {

        if (!hideToggle) {

            IconToggleButton(
                checked = checked,
                onCheckedChange = onCheckedChange,
                modifier = Modifier
                    .focusable()
                    .focusRequester(requester)
                    .size(24.dp)
            ) {
                Icon(
                    painter = painterResource(drawableId),
                    contentDescription = null
                )
            }
            Spacer(modifier = Modifier.width(8.dp)) // Space between icon and text
        }
        Text(
            text = text,
            color = LocalAppColors.current.onBackground,
            style = AppTextStyles.size15Normal
        )
    }
}
