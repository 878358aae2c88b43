package text

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * Representation of text with a colour and a [TextStyle].
 */
data class StylizedText(
    val text: String,
    val colour: Color,
    val textStyle: TextStyle,
)
