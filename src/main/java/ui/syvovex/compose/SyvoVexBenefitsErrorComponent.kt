/*
 * Draws the error state of the benefits card with the same rounded surface and logo as the bullets
 * card. The title and friendly message come from the nested error object of an ErrorResponseDTO. A
 * Retry button is always shown, and it calls the caller's onRetry. Nothing is stored here, so
 * retrying and any later switch back to the bullets card are left to the caller.
 */
package ui.syvovex.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.R
import app.ui.ActionButton
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * If error.error is null, or its title or friendlyMessage is null, the matching Text gets an empty
 * string and still takes up its padding. A missing title therefore leaves a blank gap of at least
 * 28dp under the logo instead of collapsing.
 */
@Composable
fun BenefitsErrorComponent(error: ErrorResponseDTO, onRetry: () -> Unit) {
    // The modifier order matches the bullets card: the clip rounds the padded bounds, and the
    // Surface shape rounds the inset card, so both states line up when one replaces the other.
    Surface(
        modifier =
            Modifier
                .clip(RoundedCornerShape(16.dp))
                .fillMaxWidth()
                .padding(16.dp),
        shape = RoundedCornerShape(16.dp),
        color = LocalAppColors.current.surface,
        tonalElevation = 0.dp,
        border = BorderStroke(0.dp, color = Color.Transparent),
        content = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
            ) {
                // The logo is the same fixed drawable as on the bullets card, so the card's look
                // does not change when the error state is shown.
                Image(
                    painter = painterResource(R.drawable.tm_logo),
                    contentDescription = "Member Plus",
                    modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
                )

                // Header text
                Text(
                    modifier = Modifier.padding(top = 16.dp, bottom = 12.dp),
                    text = error.error?.title ?: "",
                    color = LocalAppColors.current.onBackground,
                    style = AppTextStyles.size17BoldNumeric,
                )

                // body text
                Text(
                    text = error.error?.friendlyMessage ?: "",
                    color = LocalAppColors.current.onBackground,
                    style = AppTextStyles.size14Medium,
                )

                // CTA Button
                ActionButton.primaryButton(
                    modifier =
                        Modifier
                            .padding(top = 16.dp)
                            .height(height = 40.dp),
                    text = "Retry",
                    containerColor = LocalAppColors.current.primary,
                    contentColor = LocalAppColors.current.onBackground,
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                    cornerRadius = R.drawable.bg_button_gray,
                    onClick = { onRetry() },
                )
            }
        },
    )
}
