/*
 * Shows a centered error screen with a fixed placeholder image, a title, an optional subtitle and
 * a retry button. A button press reaches the caller through onAction as LocationAction.Retry.
 * Separate modifiers let the caller style the column and the button.
 */
package ui.error.compose

import com.galvevo.food.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.events.LocationAction
import app.ui.RetryButtonPrimary
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun ErrorRetryScreenA(
    modifier: Modifier = Modifier,
    buttonModifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    onAction: (LocationAction) -> Unit
) {

    // With no fillMaxSize here, Center arrangement only centers within whatever height the
    // caller's modifier gives the column.
    Column(
        modifier = Modifier
            .padding(horizontal = 32.dp)
            .then(modifier),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.placeholder_0),
            contentDescription = ""
        )

        // Spacers sized only by padding give 16dp here (8dp top and bottom), then 8dp before the
        // subtitle and 24dp before the button.
        Spacer(Modifier.padding(vertical = 8.dp))


        Text(
            text = title,
            color = LocalAppColors.current.onBackground,
            style = AppTextStyles.size28Bold,
            textAlign = TextAlign.Center
        )

        // Blank or null subtitles skip both the spacer and the text, leaving the 24dp gap directly
        // under the title.
        if (!subtitle.isNullOrBlank()) {
            Spacer(Modifier.padding(top = 8.dp))
            Text(
                text = subtitle,
                color = LocalAppColors.current.onSurfaceVariant,
                style = AppTextStyles.size14NormalLine20,
                textAlign = TextAlign.Center
            )
        }

        Spacer(Modifier.padding(top = 24.dp))

        // buttonModifier comes before defaultMinSize, so the 175dp minimum width only holds when
        // the caller's modifier has not already fixed the width.
        RetryButtonPrimary(
            modifier = buttonModifier.defaultMinSize(minWidth = 175.dp),
            buttonPadding = PaddingValues(horizontal = 24.dp, vertical = 12.dp),
            onRetry = { onAction(LocationAction.Retry) }
        )
    }
}
