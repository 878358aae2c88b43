package ui.savedcards.form

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Visual transformation for card number formatting.
 * Splits card number into 4 groups of 4 with placeholder digits.
 * Typed digits replace the leading placeholders: "1234" is shown as "1234 0000 0000 0000".
 *
 * @param placeholderColor Color for unfilled placeholder digits '0'
 * @param digitColor Color for entered digits
 * @param textStyle Text style merged into each digit span
 */
class CardNumberTransformation(
    private val placeholderColor: androidx.compose.ui.graphics.Color,
    private val digitColor: androidx.compose.ui.graphics.Color,
    private val textStyle: TextStyle,
) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        // Input past 16 characters is never shown, because the pattern has only 16 digit slots.
        val trimmed = text.text.take(16)
        val originalToTransformedMap = mutableListOf<Int>()
        val transformedToOriginalMap = mutableListOf<Int>()
        val annotated = buildAnnotatedString {
            val pattern = "0000 0000 0000 0000"

            // Iterate through the pattern
            var digitIndex = 0
            for (patternIndex in pattern.indices) {
                if (pattern[patternIndex] == '0') {
                    // This is a digit position
                    if (digitIndex < trimmed.length) {
                        // User has typed a digit - render in digit color
                        pushStyle(
                            SpanStyle(color = digitColor)
                                .merge(textStyle.toSpanStyle())
                        )
                        append(trimmed[digitIndex])
                        pop()
                        // Each of the 16 slots gets one entry, placeholders included, so original
                        // offset n maps to slot n. With "1234", offset 4 maps to 5, just past the
                        // first space.
                        originalToTransformedMap.add(patternIndex)
                        transformedToOriginalMap.add(digitIndex)
                        digitIndex++
                    } else {
                        // Placeholder digit - render in placeholder color
                        pushStyle(
                            SpanStyle(color = placeholderColor)
                                .merge(textStyle.toSpanStyle())
                        )
                        append('0')
                        pop()
                        originalToTransformedMap.add(patternIndex)
                        // digitIndex equals trimmed.length here, so a tap anywhere in the
                        // placeholders puts the cursor right after the typed digits.
                        transformedToOriginalMap.add(digitIndex)
                    }
                } else {
                    // This is a space - not part of original input
                    append(' ')
                    // A space maps to the original offset of the digit after it. With "12345",
                    // transformed offset 4 maps back to 4.
                    transformedToOriginalMap.add(digitIndex)
                }
            }
        }

        return TransformedText(
            annotated,
            object : OffsetMapping {
                override fun originalToTransformed(offset: Int): Int {
                    return if (offset in 0 until originalToTransformedMap.size) {
                        originalToTransformedMap[offset]
                    } else {
                        // Offset 16, the cursor after a full number, and any larger offset land at
                        // the end of the shown text, 19.
                        annotated.length
                    }
                }

                override fun transformedToOriginal(offset: Int): Int {
                    return if (offset in 0 until transformedToOriginalMap.size) {
                        transformedToOriginalMap[offset]
                    } else {
                        // Transformed offset 19, the end of the shown text, maps to the end of the
                        // kept input.
                        trimmed.length
                    }
                }
            }
        )
    }
}
