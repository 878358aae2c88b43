/*
 * Draws one unwrapped line of text and shrinks its font until the line fits the available width,
 * keeping the text invisible until a fitting size is found. Each layout pass reports overflow
 * through onTextLayout. An overflow writes a smaller style into remembered state, which causes
 * recomposition and another layout. A pass that fits sets a flag, and the draw step checks that
 * flag.
 */
package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.isSpecified

@Composable
fun ScalingTextView(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle,
    color: Color = Color.Unspecified
) {
    // This is remembered with text and textStyle as keys, so a change to either starts a new fit.
    val resizedTextStyle = remember(text, textStyle) { mutableStateOf(textStyle) }
    val readyToDraw = remember(text, textStyle) { mutableStateOf(false) }
    Text(
        text,
        modifier
            .drawWithContent {
                // Skipping drawContent hides the oversized intermediate passes, so only the final
                // size is painted.
                if (readFlag(readyToDraw)) {
                    drawContent()
                }
            },
        color,
        textAlign = TextAlign.Left,
        softWrap = false,
        maxLines = 1,
        onTextLayout = { result ->
            // Shrink the font by 5% on each layout pass until the text fits on one line
            if (result.didOverflowWidth && readStyle(resizedTextStyle).fontSize.isSpecified) {
                // With a 20sp style the passes try 20, then 19, then 18.05, each multiplied by
                // 0.95, until nothing overflows.
                writeStyle(
                    resizedTextStyle,
                    readStyle(resizedTextStyle).copy(
                        fontSize = readStyle(
                            resizedTextStyle
                        ).fontSize * 0.95
                    )
                )
            } else {
                // This branch is also taken when fontSize is unspecified, because that size cannot
                // be scaled, so the text is then drawn even if it overflows.
                writeFlag(readyToDraw, true)
            }
        },
        style = readStyle(resizedTextStyle)
    )
}

private fun readStyle(
    textStyle: MutableState<TextStyle>
) = textStyle.value

private fun writeStyle(
    textStyle: MutableState<TextStyle>,
    value: TextStyle
) {
    textStyle.value = value
}

private fun readFlag(
    flag: MutableState<Boolean>
) = flag.value

private fun writeFlag(
    flag: MutableState<Boolean>,
    value: Boolean
) {
    flag.value = value
}
