/*
 * Lays out a centred column of up to three parts, each shown only when its input is present. A
 * blank title or message counts as absent, so passing "" hides it rather than leaving an empty
 * line. The caller's modifier is chained after the full width and 16dp side padding, so its own
 * sizes and padding apply inside those.
 */
package ui.error.compose

import com.galvevo.food.R

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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

/**
 * A compact error block: optional title, the message, and a retry button labelled retryText
 * (the standard retry label when null). The button sends LocationAction.Retry.
 */
@Composable
fun ErrorRetry(
    modifier: Modifier = Modifier,
    title: String? = null,
    message: String? = null,
    retryText: String? = null,
    onRetryClick: ((LocationAction) -> Unit)? = null
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .then(modifier),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (!title.isNullOrBlank()) {
            Text(
                text = title, color = LocalAppColors.current.onBackground,
                textAlign = TextAlign.Center, style = AppTextStyles.size20BoldNumeric
            )
            // The 4dp gap sits inside the title branch, so without a title the message starts at
            // the top with no gap above it.
            Spacer(modifier = Modifier.padding(top = 4.dp))
        }
        if (!message.isNullOrBlank()) {
            Text(
                text = message, color = LocalAppColors.current.onBackgroundMedium,
                textAlign = TextAlign.Center, style = AppTextStyles.size14MediumLine20
            )
        }
        // A null onRetryClick removes both the 16dp spacer and the button, so the block ends at
        // the message.
        onRetryClick?.let { onRetry ->
            Spacer(modifier = Modifier.padding(top = 16.dp))
            // retryText is used whenever it is non-null, even when blank; only null falls back to
            // the string resource.
            AppOutlinedButton(
                modifier = Modifier.height(40.dp),
                title = retryText ?: stringResource(R.string.mm_label_retry),
                icon = R.drawable.ic_retry
            ) { onRetry(LocationAction.Retry) }
        }
    }
}
