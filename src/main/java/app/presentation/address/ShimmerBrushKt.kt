/*
 * Builds a Compose Brush for shimmer placeholders. When enabled, an infinite transition animates a
 * float from 0 to targetValue linearly over 1500 ms and then restarts. That value becomes the x of
 * the gradient's end point, so the base, highlight, base band stretches horizontally from the
 * origin. When disabled, it returns a transparent brush with zero extent, so callers can keep the
 * same brush argument with no visible effect.
 */
package app.presentation.address

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.animateFloat
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import theme2.LocalAppColors

@Composable
fun shimmerBrush(enabled: Boolean = true, targetValue: Float = 100f) : Brush{
    val shimmerBase = LocalAppColors.current.shimmerBase
    return if(enabled) {
        // The transition is remembered only in the enabled branch, so toggling enabled adds or
        // removes it from composition.
        val transition = rememberInfiniteTransition("")
        val translation = transition.animateFloat(
            initialValue = 0f,
            targetValue = targetValue,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 1500,
                    delayMillis = 0,
                    easing = LinearEasing
                ),
                repeatMode = RepeatMode.Restart
            ),
            label = "",
        )
        Brush.linearGradient(
            colors = listOf(
                shimmerBase,
                LocalAppColors.current.onBackground.copy(alpha = if (isSystemInDarkTheme()) 0.3f else .10f),
                shimmerBase
            ),
            start = Offset.Zero,
            end = Offset(x = translation.value, y = 0f),
        )
    }else {
        Brush.linearGradient(
            colors = listOf(Color.Transparent,Color.Transparent),
            start = Offset.Zero,
            end = Offset.Zero,
        )
    }
}
