/*
 * Draws a 40 dp rounded square with a tinted back arrow that runs the caller's action when tapped
 * and shows a half-transparent ripple. BackIconOverlay builds the clickable surface, and
 * backIconImage draws the arrow using the theme's onSurface color.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import com.galvevo.food.R
import androidx.compose.ui.unit.dp
import theme2.LocalAppColors

@Composable
fun BackIconOverlay(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Remembered with no keys, so every rebuilt clickable modifier shares this one source for the
    // composable's lifetime.
    val interactionSource = remember { MutableInteractionSource() }
    // This value is a key of the remembered modifier below, so a different theme color leads to a
    // new clickable.
    val indication = ripple(
        color = LocalAppColors.current.onBackground.copy(alpha = 0.5f)
    )
    // The clickable modifier is kept across recompositions until the handler or ripple changes
    val clickableModifier = remember(indication, onClick) {
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            onClick = onClick
        )
    }

    // The clip uses the same 12 dp corners as the shape and comes before the clickable, so the
    // ripple stays inside the rounded outline.
    Surface(
        modifier = modifier
            .size(40.dp)
            .clip(RoundedCornerShape(12.dp))
            .then(clickableModifier),
        shape = RoundedCornerShape(12.dp),
        color = LocalAppColors.current.surfaceColor
    ) { backIconImage(tint = LocalAppColors.current.onSurface, modifier = Modifier) }
}

/**
 * The back arrow drawn inside the overlay, tinted with [tint].
 */
@Composable
fun backIconImage(tint: Color, modifier: Modifier) {
    // Adds 8 dp on each side to the caller's modifier, which leaves 24 dp of width for the arrow
    // inside the 40 dp overlay.
    Image(
        painter = painterResource(id = R.drawable.ic_arrow_back_24),
        contentDescription = "Back",
        modifier = modifier.padding(start = 8.dp, end = 8.dp),
        colorFilter = ColorFilter.tint(tint)
    )
}
