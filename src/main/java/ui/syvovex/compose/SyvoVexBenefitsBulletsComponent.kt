/*
 * Draws a rounded card that promotes membership benefits from a SyvoVexBenefitsConfigDTO. The card
 * holds a fixed logo, the DTO's headline, one check-marked row per bullet string, and an optional
 * primary button. BenefitsBulletsComponent builds the card and hands each bullet to the private
 * row composable, which only receives the text. No state is kept here, so every recomposition
 * reads the DTO again, and a button click is passed straight to the caller's callback.
 */
package ui.syvovex.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.galvevo.domain.model.syvovex.SyvoVexBenefitsConfigDTO
import com.galvevo.food.R
import app.ui.ActionButton
import theme2.AppColorPalette
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * Bullets appear in list order. An empty bullets list leaves only the logo and headline, plus the
 * button if its fields are present.
 */
@Composable
fun BenefitsBulletsComponent(data: SyvoVexBenefitsConfigDTO, onGetStartedClickListener: () -> Unit) {
    // The clip comes before the outer 16dp padding, so it rounds the full padded bounds. The
    // Surface shape rounds the inset card that is actually painted.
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
                // The logo is a fixed drawable, so the same image shows whatever the DTO holds.
                Image(
                    painter = painterResource(R.drawable.tm_logo),
                    contentDescription = "Member Plus",
                    modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
                )

                // Header text
                Text(
                    modifier = Modifier.padding(top = 16.dp, bottom = 12.dp),
                    text = data.headline,
                    color = LocalAppColors.current.onBackground,
                    style = AppTextStyles.size17BoldNumeric,
                )

                // Bullets
                data.bullets.forEach { bullet ->
                    BenefitsBulletItemComponent(bullet)
                }

                // The button appears only when both buttonTitle and buttonLink are non-null. For
                // example, a title of "Get started" with a null link shows no button. The link is
                // never passed on: a click only calls onGetStartedClickListener, so the caller
                // decides where to navigate.
                if (data.buttonTitle != null && data.buttonLink != null) {
                    // CTA Button
                    ActionButton.primaryButton(
                        modifier =
                            Modifier
                                .padding(top = 14.dp)
                                .height(height = 40.dp),
                        text = data.buttonTitle ?: "",
                        containerColor = AppColorPalette.primary(),
                        contentColor = AppColorPalette.onPrimary(),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                        cornerRadius = R.drawable.ui_edit_text_select_background,
                        onClick = { onGetStartedClickListener() },
                    )
                }
            }
        },
    )
}

/**
 * Renders one bullet as a tinted check icon followed by its text, with 4dp above each row to space
 * it from the row before.
 */
@Composable
private fun BenefitsBulletItemComponent(text: String) {
    Row(
        modifier =
            Modifier
                .padding(top = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The icon is fixed at 16dp and tinted with the palette's primary colour, whatever colours
        // the drawable itself holds.
        Image(
            painter = painterResource(R.drawable.check_mark),
            contentDescription = "check mark",
            modifier = Modifier.size(16.dp),
            colorFilter = ColorFilter.tint(AppColorPalette.primary()),
        )

        // Top alignment on the Row keeps the icon level with the first line when a long bullet
        // wraps onto several lines. The 4dp start padding separates the text from the icon.
        Text(
            modifier =
                Modifier
                    .padding(start = 4.dp),
            text = text,
            color = LocalAppColors.current.onBackground,
            style = AppTextStyles.size14Medium,
        )
    }
}
