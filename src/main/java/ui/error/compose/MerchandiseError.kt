/*
 * Shows an error message aligned to the top start, with an optional small retry button beneath it
 * that calls a plain callback instead of sending a location action.
 */
package ui.error.compose

import com.galvevo.food.R

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.AppButtonSmall
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun MerchandiseError(
    modifier: Modifier = Modifier,
    hideRetry: Boolean = false,
    message: String,
    onRetry: () -> Unit
) {
    // The caller's modifier is applied first and the 16dp padding on all sides comes after it, so
    // the padding sits inside any size or background the caller sets.
    Column(
        modifier = modifier
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = message,
            color = LocalAppColors.current.onBackground,
            style = AppTextStyles.size14NormalLine20
        )
        if (!hideRetry) {
            // The 16dp top padding falls inside the fixed 55dp height, which leaves 39dp for the
            // button itself.
            AppButtonSmall(
                modifier = Modifier
                    .height(55.dp)
                    .padding(top = 16.dp),
                title = stringResource(R.string.mm_label_retry),
                paddingValues = PaddingValues(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
                icon = R.drawable.ic_refresh_white,
                onClick = onRetry
            )
        }
    }
}
