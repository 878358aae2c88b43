/*
 * Renders a list of StylizedText pieces as one Text. Each piece is appended to a single
 * AnnotatedString under a span style built from its own textStyle, with its colour replacing the
 * style's colour. An empty list emits nothing.
 */
package app.ui.text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import text.StylizedText

@Composable
fun SpannableText(
    modifier: Modifier = Modifier,
    textList: List<StylizedText>,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE
) {
    if (textList.isNotEmpty()) {
        val textToStyle = AnnotatedString.Builder()

        textList
            .forEach { stylizedText ->
                val spanStyle = stylizedText.textStyle
                    .toSpanStyle()
                    .copy(
                        color = stylizedText.colour,
                        letterSpacing = stylizedText.textStyle.letterSpacing
                    )

                // pushStyle returns an index, and pop(this) closes back to it, so the style ends
                // even if append throws.
                textToStyle.pushStyle(spanStyle).apply {
                    try {
                        textToStyle.append(stylizedText.text)
                    } finally {
                        textToStyle.pop(this)
                    }
                }
            }

        // Line height comes from the first piece only; the other pieces' lineHeight values are not
        // used.
        Text(
            text = textToStyle.toAnnotatedString(),
            modifier = modifier,
            lineHeight = textList[0].textStyle.lineHeight,
            overflow = overflow,
            maxLines = maxLines
        )
    }
}
