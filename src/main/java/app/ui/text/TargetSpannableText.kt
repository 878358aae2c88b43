/*
 * Highlights part of a string in Compose: the one composable finds the target's first match,
 * splits the text into the part before it, the match and the part after it, and builds an
 * AnnotatedString with a SpanStyle for each piece before passing it to Text with the base style.
 */
package app.ui.text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit

/**
 * [text] with its first occurrence of [spannableStyleText] (case-insensitive) drawn in
 * [spannedStyle] and everything else in [remainingStyle]. A blank or absent target leaves the
 * whole text in [remainingStyle].
 */
@Composable
fun TargetSpannableText(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    spannableStyleText: String,
    spannedStyle: SpanStyle,
    remainingStyle: SpanStyle,
) {
    // -1 marks "no highlight". The blank check comes first because indexOf with an empty target
    // returns 0 rather than -1.
    val start = if (spannableStyleText.isBlank()) -1 else text.indexOf(spannableStyleText, ignoreCase = true)
    val annotated = buildAnnotatedString {
        if (start < 0) {
            withStyle(remainingStyle) { append(text) }
        } else {
            // The end index comes from the target's length, and the drawn pieces come from text,
            // so the match keeps the text's own casing: "Pizza Place" with target "place" gives
            // start 6 and end 11, and "Place" is highlighted.
            val end = start + spannableStyleText.length
            withStyle(remainingStyle) { append(text.substring(0, start)) }
            withStyle(spannedStyle) { append(text.substring(start, end)) }
            withStyle(remainingStyle) { append(text.substring(end)) }
        }
    }
    Text(
        text = annotated,
        modifier = modifier,
        style = style,
        letterSpacing = letterSpacing,
    )
}
