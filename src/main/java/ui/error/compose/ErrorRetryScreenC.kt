/*
 * Shows a centered error title with an optional subtitle and, only when a handler is given, an
 * outlined retry button that sends LocationAction.Retry. The title is required and the caller can
 * override both text styles, so with a null handler the screen shows text only.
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

@Composable
fun ErrorRetryScreenC(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    style: TextStyle = AppTextStyles.size20BoldNumeric,
    subtitleStyle: TextStyle = AppTextStyles.size14MediumLine20,
    onAction: ((LocationAction) -> Unit)?
) {
    // The column fills the width and pads 16dp on each side before the caller's modifier is
    // applied, so the caller's modifier cannot remove that inset.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .then(modifier),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title, color = LocalAppColors.current.onBackground,
            textAlign = TextAlign.Center, style = style
        )
        // A null or blank subtitle skips both the 4dp gap and its text.
        if (!subtitle.isNullOrBlank()) {
            Spacer(
                modifier = Modifier
                    .padding(top = 4.dp)
            )
            Text(
                text = subtitle, color = LocalAppColors.current.onSurfaceVariant,
                textAlign = TextAlign.Center, style = subtitleStyle
            )
        }
        // A null onAction hides the retry button and its 16dp gap entirely, so this screen can
        // then never emit Retry.
        onAction?.let { act ->
            Spacer(
                modifier = Modifier
                    .padding(top = 16.dp)
            )
            // The button height is fixed at 40dp whatever text styles the caller passes.
            AppOutlinedButton(
                modifier = Modifier.height(40.dp),
                title = stringResource(R.string.mm_label_retry),
                icon = R.drawable.ic_retry
            ) { act(LocationAction.Retry) }
        }
    }
}
