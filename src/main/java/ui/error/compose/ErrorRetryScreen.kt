/*
 * Builds the same centred column as ErrorRetry, but the caller picks the title and subtitle text
 * styles, and the retry label is always the string resource. Title and subtitle are each skipped
 * when null or blank. The caller's modifier is applied after the full width and 16dp side padding.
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.events.LocationAction
import app.ui.AppOutlinedButton
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * The shared error block of the listing, search and retail screens: an optional title, an
 * optional subtitle and, when onRetryClick is given, a retry button that sends LocationAction.Retry.
 */
@Composable
fun ErrorRetryScreen(
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    titleTextStyle: TextStyle = AppTextStyles.size20BoldNumeric,
    bodyTextStyle: TextStyle = AppTextStyles.size14MediumLine20,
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
            // The title is always onBackground and the subtitle always onBackgroundMedium,
            // whatever styles are passed, because each Text sets its color argument explicitly.
            Text(
                text = title, color = LocalAppColors.current.onBackground,
                textAlign = TextAlign.Center, style = titleTextStyle
            )
        }
        // Here the 4dp gap belongs to the subtitle branch rather than the title. A subtitle
        // therefore always has the gap above it, even with no title, and a lone title has nothing
        // below it.
        if (!subtitle.isNullOrBlank()) {
            Spacer(
                modifier = Modifier
                    .padding(top = 4.dp)
            )
            Text(
                text = subtitle, color = LocalAppColors.current.onBackgroundMedium,
                textAlign = TextAlign.Center, style = bodyTextStyle
            )
        }
        // Without a retry callback there is no button and no spacer above it.
        onRetryClick?.let { onRetry ->
            Spacer(
                modifier = Modifier
                    .padding(top = 16.dp)
            )
            // Unlike ErrorRetry, no label can be passed in: the title is always
            // R.string.mm_label_retry.
            AppOutlinedButton(
                modifier = Modifier.height(40.dp),
                title = stringResource(R.string.mm_label_retry),
                icon = R.drawable.ic_retry
            ) { onRetry(LocationAction.Retry) }
        }
    }
}
