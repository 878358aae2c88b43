/*
 * Renders a centered error message with a title, an optional description and an outlined retry
 * button. Pressing the button passes LocationAction.Retry to the caller's onAction callback, so
 * the caller decides what retrying does. As in the empty state, the horizontal padding is applied
 * before the caller's modifier.
 */
package ui.saved_cards.compose

import com.galvevo.food.R

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.events.LocationAction
import app.ui.AppOutlinedButton
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun ErrorStateContent(
    modifier: Modifier = Modifier,
    title: String,
    description: String? = null,
    onAction: (LocationAction) -> Unit,
) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp).then(modifier),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Text(
            text = title,
            color = LocalAppColors.current.onBackground,
            textAlign = TextAlign.Center,
            style = AppTextStyles.size20BoldNumeric,
        )

        // Null, empty and whitespace-only descriptions skip both the text and its 8dp spacer,
        // leaving the title 24dp above the button; inside the block description is smart-cast to a
        // non-null String.
        if (!description.isNullOrBlank()) {
            Spacer(modifier = Modifier.padding(top = 8.dp))

            Text(
                text = description,
                color = LocalAppColors.current.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = AppTextStyles.size14NormalLine20,
            )
        }

        Spacer(modifier = Modifier.padding(top = 24.dp))

        // The button emits the same Retry action whatever the title or description says.
        AppOutlinedButton(
            title = stringResource(id = R.string.try_again),
            icon = R.drawable.ic_24_reload_blue,
            onClick = {
                onAction(LocationAction.Retry)
            }
        )
    }
}
