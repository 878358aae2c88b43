/*
 * Overlays typed text on a fixed mask by index: each position shows the typed character if there
 * is one, otherwise the mask character at that same index. Both use one text style in two colors.
 * Typed characters never shift, so the offset mapping is the identity, except that cursor
 * positions in the mask tail are pulled back to the end of the typed text.
 */
package app.inputmask

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.withStyle
import theme2.AppTextStyles

/**
 * Renders the user's typed input in [textColor] and appends the remaining
 * [mask] characters in [placeholderColor] for unfilled slots.
 */
class MaskVisualTransformation(
    private val mask: String,
    private val textColor: Color,
    private val placeholderColor: Color
) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val typed = text.text
        val transformed = buildAnnotatedString {
            val typedStyle = AppTextStyles.size15Normal.toSpanStyle().copy(color = textColor)
            val maskStyle  = AppTextStyles.size15Normal.toSpanStyle().copy(color = placeholderColor)
            // For example, a 10-character mask with 3 typed characters shows 10 characters, while
            // 12 typed characters show all 12.
            val maxLen = maxOf(mask.length, typed.length)
            for (index in 0 until maxLen) {
                when {
                    index < typed.length ->
                        withStyle(typedStyle) { append(typed[index]) }
                    index < mask.length ->
                        withStyle(maskStyle)  { append(mask[index]) }
                    else ->
                        withStyle(typedStyle) { append(typed[index]) }
                }
            }
        }
        return TransformedText(transformed, MaskOffsetMapping(typed))
    }

    private class MaskOffsetMapping(private val text: String) : OffsetMapping {
        override fun originalToTransformed(offset: Int) = offset
        /**
         * With 2 typed characters, a tap at display offset 7 maps to original offset 2.
         */
        override fun transformedToOriginal(offset: Int) = offset.coerceAtMost(text.length)
    }
}
