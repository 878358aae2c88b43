package loader

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import theme2.LocalAppColors

/**
 * Builds an animated shimmer [Brush].
 *
 * @param enabled Controls whether shimmer animation is active. When false the brush renders as a
 * transparent gradient.
 * @param targetValue End x of the animated horizontal shimmer gradient.
 * @param baseColor Primary color used throughout the gradient stops (defaults to the theme primary).
 * @param highlightColor Highlight color that sweeps across the placeholder; its alpha depends on the
 * system theme.
 */
@Composable
fun createShimmerBrush(
    enabled: Boolean = true,
    targetValue: Float = 100f,
    baseColor: Color = LocalAppColors.current.primary,
    highlightColor: Color = LocalAppColors.current.highlight.copy(
        if (isSystemInDarkTheme()) 0.3f else 0.1f
    )
): Brush {
    val primary = LocalAppColors.current.primary
    val gradient = if (enabled) {
        // Repeating horizontal gradient.
        val color = listOf(
            baseColor,
            highlightColor,
            baseColor,
        )

        // Disabled brushes never compose this transition, so no animation runs while the shimmer
        // is off.
        val infiniteTransition = rememberInfiniteTransition(label = "")
        // Moves the gradient end from 0 to targetValue every 1500 ms, then jumps back to 0. With
        // the default 100, the end is at x = 50 after 750 ms.
        val gradientAnimationValue by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = targetValue,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 1500, easing = LinearEasing),
                repeatMode = RepeatMode.Restart,
            ), label = ""
        )

        // The highlight stop sits halfway to the moving end, so it travels from x = 0 to
        // targetValue / 2. Past the end, the default clamp fills with baseColor.
        Brush.linearGradient(
            colors = color,
            start = Offset(0f, 0f),
            end = Offset(gradientAnimationValue, 0f),
        )
    } else {
        // Both stops are transparent, so nothing is painted over the placeholder.
        Brush.linearGradient(
            colors = listOf(Color.Transparent, Color.Transparent),
            start = Offset.Zero,
            end = Offset.Zero,
        )
    }

    return gradient
}
