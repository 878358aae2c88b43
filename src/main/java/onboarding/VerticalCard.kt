/*
 * Draws a wide, tappable onboarding card in which a picture fills a rounded, outlined surface and
 * a text label and a call-to-action icon sit on top of it. VerticalCard sets the card's size,
 * shape, shadow and click handling, then passes the drawing to cardContent, which stacks the
 * background image under a padded column. The caller's color tints both the label and the icon,
 * and one contentDescription is given to both the image and the icon.
 */
package onboarding

import com.galvevo.food.R

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * Width comes from the caller's modifier plus fillMaxWidth, and height follows from the aspect
 * ratio: a card 360dp wide is 180dp tall.
 */
@Composable
fun VerticalCard(
    modifier: Modifier = Modifier,
    callToActionText: String,
    imageRes: Int,
    color: Color,
    contentDescription: String = "",
    onClick: () -> Unit
) {
    // Created once per card and kept only inside this function, so callers cannot observe its
    // presses.
    val interactionSource = remember { MutableInteractionSource() }
    // Built but never applied; the clickable below uses a default ripple
    ripple(color = LocalAppColors.current.onBackground.copy(alpha = 0.5f))

    // Keyed on onClick, this modifier is rebuilt when the handler changes and reused otherwise.
    // The shared interactionSource keeps press and ripple state on one source.
    val clickableModifier = remember(onClick) {
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = ripple(),
            onClick = onClick
        )
    }

    // Clipping comes before the clickable, so the ripple stays inside the 32dp rounded corners,
    // and the shape parameter gives the shadow the same outline.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(1f / 0.5f) // Wide card: width / height = 2 (2:1)
            .clip(RoundedCornerShape(32.dp))
            .then(clickableModifier),
        shape = RoundedCornerShape(32.dp),
        shadowElevation = 12.dp,
    ) {
        // The content has no size of its own and fills whatever the Surface measures.
        cardContent(
            imageRes = imageRes,
            contentDescription = contentDescription,
            text = callToActionText,
            iconTint = color
        )
    }
}

/**
 * Layering follows the order of the Box's children: the bordered image is drawn first and the
 * column is drawn over it.
 */
@Composable
private fun cardContent(
    imageRes: Int,
    contentDescription: String,
    text: String,
    iconTint: Color
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Background image
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(32.dp))
                .border(
                    border = BorderStroke(
                        1.dp, LocalAppColors.current.outline
                    ),
                    shape = RoundedCornerShape(32.dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // Crop scales the image to cover the whole card while keeping its proportions, and
            // cuts off the overflow instead of leaving empty bands.
            Image(
                painter = painterResource(id = imageRes),
                contentDescription = contentDescription,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }

        // Foreground content
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(20.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // SpaceBetween in the column places this text at the top and the icon at the bottom,
            // each inset 20dp from the card's edges.
            Text(
                text = text,
                color = iconTint,
                style = AppTextStyles.size20BoldNumeric,
                )

            // The icon reuses the image's description and the label's tint.
            Icon(
                painter = painterResource(id = R.drawable.ic_call_to_action),
                contentDescription = contentDescription,
                tint = iconTint
            )
        }
    }
}
