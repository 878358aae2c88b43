/*
 * Full-screen error state showing a localised "something went wrong" message above a retry button,
 * centred horizontally with 24dp between them. Colours come from the current app theme. Tapping
 * the button calls onRetry.
 */
package transactionhistory

import com.galvevo.food.R

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.ActionButton
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun ErrorScreen(onRetry: () -> Unit) {
    // Background is applied before padding, so the theme colour fills the whole screen, including
    // the 24dp inset.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalAppColors.current.backgroundColor)
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.something_went_wrong),
            color = LocalAppColors.current.textColor,
            style = AppTextStyles.size13Medium
        )
        // The button has a fixed 91×45dp size whatever the length of the retry text.
        ActionButton.outlinedButton(
            modifier = Modifier
                .width(91.dp)
                .height(45.dp),
            text = stringResource(R.string.retry),
            onClick = { onRetry() }
        )
    }
}
