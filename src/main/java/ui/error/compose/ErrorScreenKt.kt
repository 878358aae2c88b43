/*
 * Draws a full-width error state: an illustration, a centered title and message, and a button
 * leading back to the home screen. The caller supplies the title and message, and the button's
 * press is forwarded to the caller's onClick. The image and button label come from app resources.
 * Colors are read from the LocalAppColors composition local when the screen is composed.
 */
package ui.error.compose

import com.galvevo.food.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.unit.sp
import app.ui.AppButton
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun ErrorScreen(
    modifier: Modifier = Modifier,
    title: String,
    message: String,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription makes accessibility services treat the illustration as
        // decorative and skip it.
        Image(
            painter = painterResource(R.drawable.img_error_layer),
            contentDescription = null,
            modifier = Modifier.padding(
                top = 16.dp,
                bottom = 16.dp
            )
        )
        Text(
            text = title,
            modifier = Modifier.padding(
                start = 16.dp,
                end = 16.dp
            ),
            style = AppTextStyles.size28Bold.copy(
                color = LocalAppColors.current.onBackground,
                fontSize = 24.sp,
                textAlign = TextAlign.Center
            )
        )
        // The 8dp top padding separates the message from the title, and the 16dp side insets match
        // the title and the button.
        Text(
            text = message,
            modifier = Modifier.padding(
                start = 16.dp,
                top = 8.dp,
                end = 16.dp
            ),
            style = AppTextStyles.size14NormalLine20.copy(
                color = LocalAppColors.current.secondaryText,
                textAlign = TextAlign.Center
            )
        )

        // The label is fixed to the go-to-home string resource, so callers can change only the
        // action, never the text.
        AppButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 12.dp,
                    end = 16.dp,
                    bottom = 16.dp
                ),
            icon = R.drawable.img_arrow_back,
            text = stringResource(id = R.string.text_button_go_to_home_screen),
            onClick = { onClick() },
        )
    }
}
