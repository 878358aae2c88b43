package components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import app.ui.Pill

/** Status pill (for example "Closed"): [color] is the text colour, [color2] the fill. */
@Composable
fun StatusPill(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle,
    color: Color,
    color2: Color,
    borderWidth: Dp? = null
) {
    Pill(
        modifier = modifier,
        text = text,
        textStyle = textStyle,
        textColor = color,
        backgroundColor = color2,
        verticalPadding = borderWidth
    )
}
