/*
 * Renders the centered empty-order-history placeholder: an illustration, a title, a description
 * and a full-width button, stacked in one column. The composable holds no state, and its only
 * output is the button's action sent through onAction.
 */
package app.orderhistory.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.events.LocationAction
import app.ui.PrimaryButton
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
internal fun OrderHistoryEmptyScreen(
    modifier: Modifier = Modifier,
    onAction: (LocationAction) -> Unit,
) {
    // The caller's modifier is chained after the full-size fill and 32 dp side padding, so it
    // refines the padded area rather than replacing it.
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 32.dp).then(modifier),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(R.drawable.img_order_history_empty),
            contentDescription = ""
        )
        // Vertical padding on an empty Spacer applies to both sides, giving 8 + 8 = 16 dp between
        // image and title.
        Spacer(modifier = Modifier.padding(vertical = 8.dp))
        Text(
            text = stringResource(R.string.order_history_empty_title),
            color = LocalAppColors.current.onBackground,
            textAlign = TextAlign.Center,
            style = AppTextStyles.size28Bold
        )

        // Top-only padding yields a gap of exactly 8 dp, half the one above.
        Spacer(modifier = Modifier.padding(top = 8.dp))
        Text(
            text = stringResource(R.string.order_history_empty_desc),
            color = LocalAppColors.current.secondaryText,
            textAlign = TextAlign.Center,
            style = AppTextStyles.size14NormalLine20
        )

        Spacer(modifier = Modifier.padding(top = 24.dp))
        // Each tap forwards LocationAction.Retry; the screen itself changes only when the caller
        // reacts.
        PrimaryButton(
            Modifier.fillMaxWidth(),
            text = stringResource(R.string.order_history_empty_button_text),
            onClick = {
                onAction(LocationAction.Retry)
            },
        )
    }
}
