/*
 * Adds a shimmer to a Modifier: a linear gradient of the given colors slides across the element,
 * clipped to the shape, restarting every durationMillis. The sweep distance comes from the
 * element's size, which onGloballyPositioned writes into remembered state after layout, so the
 * animation only spans the element once it has been measured.
 */
package shimmer

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import theme2.LocalAppColors

@Composable
fun Modifier.shimmerEffect(
    shape: RoundedCornerShape = RoundedCornerShape(12.dp),
    colors: List<Color> = listOf(
        LocalAppColors.current.shimmerBase,
        Color(0xE6FFFFFF).copy(alpha = 0.3f),
        LocalAppColors.current.shimmerBase
    ),
    durationMillis: Int = 1600
): Modifier = composed {
    // Starts at zero, so before the first layout the animation runs from 0 to 0 and both gradient
    // points sit at the origin.
    var size by remember { mutableStateOf(IntSize.Zero) }
    val transition = rememberInfiniteTransition()

    // Moves linearly from minus two widths to plus two widths, then jumps back. For a 100px-wide
    // element the one-width band runs from -200..-100 to 200..300, so it lies fully outside the
    // element at both ends.
    val startOffsetX by transition.animateFloat(
        initialValue = -2f * size.width,
        targetValue = 2f * size.width,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = durationMillis,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Restart
        )
    )

    return@composed background(
        brush = Brush.linearGradient(
            colors = colors,
            start = Offset(startOffsetX, 0f),
            end = Offset(startOffsetX + size.width, size.height.toFloat())
        ),
        shape = shape
    ).onGloballyPositioned {
        size = it.size
    }
}
