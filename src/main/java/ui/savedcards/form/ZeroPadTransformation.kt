/*
 * Shows a fixed-width field of maxLength slots: typed characters in textColor, then '0'
 * placeholders in placeholderColor for the empty slots. filter trims the input, builds the styled
 * string and pairs it with an offset mapping that keeps the cursor within the typed characters.
 */
package ui.savedcards.form

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class ZeroPadTransformation(
    private val placeholderColor: Color, // Color for padding zeros
    private val textColor: Color,        // Color for entered characters
    private val maxLength: Int
) : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        // Characters past maxLength are only hidden from display; the field's real value still
        // holds them.
        val rawText = text.text.take(maxLength)

        val annotatedString = buildAnnotatedString {
            // With maxLength 4 and input "12", this builds "1200", styling the last two zeros as
            // placeholders.
            for (index in 0 until maxLength) {
                if (index < rawText.length) {
                    // User-filled character
                    pushStyle(SpanStyle(color = textColor))
                    append(rawText[index])
                    pop()
                } else {
                    // Placeholder zero
                    pushStyle(SpanStyle(color = placeholderColor))
                    append('0')
                    pop()
                }
            }
        }

        val offsetMapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {
                // The shown text always has maxLength characters, so cursor offsets are capped at
                // that length.
                return offset.coerceIn(0, maxLength)
            }

            override fun transformedToOriginal(offset: Int): Int {
                // Tapping a placeholder zero puts the cursor right after the last typed character.
                return offset.coerceIn(0, rawText.length)
            }
        }

        return TransformedText(annotatedString, offsetMapping)
    }
}
