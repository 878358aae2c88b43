/*
 * Renders the centered placeholder shown when the order history is unavailable without login: an
 * illustration, a title, a description and a full-width login-labelled button in one column.
 * Nothing is stored here, and the button's single action goes to the caller through onAction.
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
internal fun OrderHistoryNotLoggedInScreen(
    modifier: Modifier = Modifier,
    onAction: (LocationAction) -> Unit,
) {
    // Because the caller's modifier comes after fillMaxSize and the 32 dp horizontal padding,
    // anything it adds acts inside that padded area.
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 32.dp).then(modifier),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(R.drawable.img_order_history_not_logged_in),
            contentDescription = ""
        )
        // Padding both top and bottom of the empty Spacer makes a 16 dp gap, unlike the 8 dp
        // top-only gap below the title.
        Spacer(modifier = Modifier.padding(vertical = 8.dp))
        Text(
            text = stringResource(R.string.order_history_not_logged_in_title),
            color = LocalAppColors.current.onBackground,
            textAlign = TextAlign.Center,
            style = AppTextStyles.size28Bold
        )

        Spacer(modifier = Modifier.padding(top = 8.dp))
        Text(
            text = stringResource(R.string.order_history_not_logged_in_desc),
            color = LocalAppColors.current.secondaryText,
            textAlign = TextAlign.Center,
            style = AppTextStyles.size14NormalLine20
        )

        // This 24 dp gap separates the text block from the button.
        Spacer(modifier = Modifier.padding(top = 24.dp))
        // Although labelled for logging in, the click sends LocationAction.Retry, and the handling
        // belongs to whoever supplies onAction.
        PrimaryButton(
            Modifier.fillMaxWidth(),
            text = stringResource(R.string.log_in),
            onClick = {
                onAction(LocationAction.Retry)
            },
        )
    }
}
