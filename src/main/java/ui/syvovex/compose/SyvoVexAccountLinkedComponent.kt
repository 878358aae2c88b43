/*
 * Draws a titled card that shows an account as linked and active, with two small outlined buttons
 * beneath. The public composable lays out the title and the card surface, then delegates the card
 * body to the private LinkedContent, passing both click callbacks through unchanged. Colours come
 * from the LocalAppColors composition local, read separately in each function.
 */
package ui.syvovex.compose

import com.galvevo.food.R

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.ActionButton
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * Both callbacks default to empty lambdas, so a caller can place the card without handling either
 * button.
 */
@Composable
fun SyvoVexAccountLinkedComponent(
    onClick: () -> Unit = {},
    onSecondaryClick: () -> Unit = {}
) {
    val colors = LocalAppColors.current

    // The same shape goes to both the clip modifier and the Surface, so the clipped content and
    // the surface outline keep the same 16dp corners.
    val shape = RoundedCornerShape(16.dp)

    Column(
        modifier = Modifier
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.dorrirex_more_account_linked_title),
            textAlign = TextAlign.Start,
            style = AppTextStyles.size20BoldNumeric,
            color = if (isSystemInDarkTheme()) {
                colors.darkTitleColor
            } else {
                colors.lightTitleColor
            }
        )
        Spacer(Modifier.height(16.dp))
        // Zero tonal elevation and a zero-width transparent border leave cardSurface as the only
        // visible fill, with no tint or outline.
        Surface(
            modifier = Modifier.clip(shape),
            shape = shape,
            color = colors.cardSurface,
            tonalElevation = 0.dp,
            border = BorderStroke(0.dp, Color.Transparent)
        ) {
            LinkedContent(
                onClick = onClick,
                onSecondaryClick = onSecondaryClick
            )
        }
    }
}

/**
 * Builds the card body: a header row with the banner image and a status pill, then a row with the
 * two buttons.
 */
@Composable
private fun LinkedContent(
    onClick: () -> Unit,
    onSecondaryClick: () -> Unit,
) {
    val colors = LocalAppColors.current

    Column(
        modifier = Modifier
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The fixed 32dp height and SpaceBetween push the image to the left edge and the pill to
        // the right edge.
        Row(
            modifier = Modifier.fillMaxWidth().height(32.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Image(
                painter = painterResource(R.drawable.dorrirex_more_banner_image_64x64),
                contentDescription = "Dorrirex More"
            )

            // The clip comes before the background, so the highlight fill is drawn inside the
            // circular shape. Only end padding is set here because the icon supplies its own start
            // padding.
            Row(
                modifier = Modifier
                    .clip(CircleShape)
                    .background(colors.highlight)
                    .padding(end = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // With 6dp padding on top and bottom plus the 18dp size, the icon is 30dp tall,
                // which fits inside the 32dp header row.
                Icon(
                    painter = painterResource(R.drawable.ic_tick_green),
                    contentDescription = "Check",
                    modifier = Modifier.padding(start = 6.dp, top = 6.dp, bottom = 6.dp).size(18.dp),
                    tint = colors.primaryText
                )
                Text(
                    text = stringResource(R.string.dorrirex_more_active),
                    modifier = Modifier.padding(start = 4.dp),
                    style = AppTextStyles.size12Bold,
                    color = colors.primaryText
                )
            }
        }

        Row(
            modifier = Modifier.padding(top = 16.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // The first button calls onClick and the second calls onSecondaryClick. Only the
            // second button has a 6dp start gap, which spaces it from the first.
            ActionButton.outlinedButtonSmall(
                text = stringResource(R.string.dorrirex_more_view_benefits),
                modifier = Modifier.height(32.dp),
                onClick = { onClick() }
            )
            ActionButton.outlinedButtonSmall(
                text = stringResource(R.string.dorrirex_more_view_rewards),
                modifier = Modifier.padding(start = 6.dp).height(32.dp),
                onClick = { onSecondaryClick() }
            )
        }
    }
}
