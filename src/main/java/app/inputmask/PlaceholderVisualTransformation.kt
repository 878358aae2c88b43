/*
 * Formats the raw text with PatternVisualTransformation, then overlays it by index on
 * placeholderMask in two colors of one text style. The inner offset mapping is reused unchanged
 * because the formatted text always starts at display offset 0.
 */
package app.inputmask

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.withStyle
import theme2.AppTextStyles

/**
 * Renders the user's pattern-formatted input in [textColor] and appends the remaining
 * [placeholderMask] characters in [placeholderColor] for unfilled slots.
 */
class PlaceholderVisualTransformation(
    private val pattern: String,
    private val placeholderMask: String,
    private val textColor: Color,
    private val placeholderColor: Color
) : VisualTransformation {

    private val patternFilter = PatternVisualTransformation(pattern)

    override fun filter(text: AnnotatedString): TransformedText {
        val inner = patternFilter.filter(text)
        val typedPrefix = inner.text.text

        val combined = buildAnnotatedString {
            val typedStyle = AppTextStyles.size15Normal.toSpanStyle().copy(color = textColor)
            val maskStyle  = AppTextStyles.size15Normal.toSpanStyle().copy(color = placeholderColor)
            // For example, formatted 12-3 over placeholder __-__ gives 12-3_, with only the last
            // character in placeholderColor.
            val maxLen = maxOf(placeholderMask.length, typedPrefix.length)
            for (index in 0 until maxLen) {
                when {
                    index < typedPrefix.length ->
                        withStyle(typedStyle) { append(typedPrefix[index]) }
                    index < placeholderMask.length ->
                        withStyle(maskStyle)  { append(placeholderMask[index]) }
                }
            }
        }
        // Cursor positions inside the placeholder tail map back to the end of the raw text through
        // the inner mapping's fallback return.
        return TransformedText(combined, inner.offsetMapping)
    }
}
