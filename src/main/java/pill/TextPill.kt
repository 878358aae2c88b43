/*
 * Thin composable that forwards every argument unchanged to the shared Pill, giving text-only
 * pills one entry point.
 */
package pill

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import app.ui.Pill

/** Text pill: [textColor] text over [backgroundColor]. */
@Composable
fun TextPill(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle,
    textColor: Color,
    backgroundColor: Color,
    horizontalPadding: Dp? = null
) {
    // A null horizontalPadding is passed through as null, leaving the padding choice to Pill.
    Pill(
        modifier = modifier,
        text = text,
        textStyle = textStyle,
        textColor = textColor,
        backgroundColor = backgroundColor,
        horizontalPadding = horizontalPadding
    )
}
