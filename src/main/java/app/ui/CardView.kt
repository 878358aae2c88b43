/*
 * Two composables that wrap a Material3 Surface with a rounded-corner shape. Both default to a 16
 * dp radius, no shadow, a transparent fill and an invisible zero-width border, so a bare call
 * draws only its content. The second one differs only by taking onClick and passing it to Surface.
 */
package app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun basicCardView(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 16.dp,
    elevation: Dp = 0.dp,
    color: Color = Color.Transparent,
    border: BorderStroke = BorderStroke(0.dp, Color.Transparent),
    content: @Composable () -> Unit,
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(cornerRadius),
        color = color,
        shadowElevation = elevation,
        border = border,
        content = content,
    )
}

/**
 * This uses the Surface overload that takes onClick, which makes the whole rounded card the click
 * target.
 */
@Composable
fun clickableCardView(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 16.dp,
    elevation: Dp = 0.dp,
    color: Color = Color.Transparent,
    border: BorderStroke = BorderStroke(0.dp, Color.Transparent),
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    Surface(
        modifier = modifier,
        onClick = onClick,
        shape = RoundedCornerShape(cornerRadius),
        color = color,
        shadowElevation = elevation,
        border = border,
        content = content,
    )
}
