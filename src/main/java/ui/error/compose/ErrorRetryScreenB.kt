/*
 * Shows a centered error message with an optional title and subtitle above a retry button, and
 * reports taps to the caller as a location action.
 */
package ui.error.compose

import com.galvevo.food.R

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.events.LocationAction
import app.ui.AppButton
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun ErrorRetryScreenB(
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    onAction: (LocationAction) -> Unit
) {
    // The fixed 16dp horizontal padding is applied before the caller's modifier, so anything the
    // caller adds sits inside that inset.
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .then(modifier),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only a null title is skipped; an empty or blank title still produces a Text.
        title?.let {
            Text(
                text = it, color = LocalAppColors.current.onBackground,
                textAlign = TextAlign.Center, style = AppTextStyles.size20BoldNumeric
            )
        }
        // A null or blank subtitle drops both the 16dp gap and its text, which leaves only the
        // 32dp gap above the button.
        if (!subtitle.isNullOrBlank()) {
            Spacer(
                modifier = Modifier
                    .padding(top = 16.dp)
            )
            Text(
                text = subtitle, color = LocalAppColors.current.onSurfaceVariant,
                textAlign = TextAlign.Center, style = AppTextStyles.size15Normal
            )
        }
        Spacer(
            modifier = Modifier
                .padding(top = 32.dp)
        )
        // Every tap sends LocationAction.Retry, and the button is at least 175dp wide.
        AppButton(
            modifier = Modifier.defaultMinSize(minWidth = 175.dp),
            text = stringResource(R.string.mm_label_retry),
            icon = R.drawable.ic_retry
        ) { onAction(LocationAction.Retry) }
    }
}
