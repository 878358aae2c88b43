/*
 * Shows a text field's raw input as a fixed "MM/YY" mask, with typed characters in input color and
 * unfilled slots as their mask letter in placeholder color. filter builds the styled text and two
 * offset tables from the mask, then wraps the tables in an OffsetMapping so the cursor moves
 * between raw and displayed positions.
 */
package ui.savedcards.form

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.withStyle

class ExpiryDateTransformation(
    private val placeholderColor: Color,
    private val inputColor: Color,
    private val textStyle: TextStyle
) : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        // The mask has four slots, so characters past the fourth are neither shown nor mapped.
        val trimmed = text.text.take(4)

        // Typed digits fill the "MM/YY" mask in order; unfilled slots show the mask letter.
        val formattedText = buildAnnotatedString {
            var inputIndex = 0
            "MM/YY".forEach { char ->
                if (char == 'M' || char == 'Y') {
                    if (inputIndex < trimmed.length) {
                        withStyle(
                            textStyle
                                .copy(color = inputColor)
                                .toSpanStyle()
                        ) {
                            append(trimmed[inputIndex])
                        }
                        inputIndex++
                    } else {
                        withStyle(
                            textStyle
                                .copy(color = placeholderColor)
                                .toSpanStyle()
                        ) {
                            append(char)
                        }
                    }
                } else {
                    append(char)
                }
            }
        }

        // Both tables follow the mask, not the input, so they always hold four raw-to-display and
        // five display-to-raw entries.
        val originalToTransformed = mutableListOf<Int>()
        val transformedToOriginal = mutableListOf<Int>()
        var originalIndex = 0

        "MM/YY".forEachIndexed { transformedIndex, char ->
            if (char == 'M' || char == 'Y') {
                originalToTransformed.add(transformedIndex)
                transformedToOriginal.add(originalIndex)
                // Caps the raw offset at the typed length; for "12" the display-to-raw table is
                // [0,1,2,2,2], so any empty slot maps to just after the last typed character.
                if (originalIndex < trimmed.length) {
                    originalIndex++
                }
            } else {
                transformedToOriginal.add(originalIndex)
            }
        }

        return TransformedText(
            formattedText,
            object : OffsetMapping {
                override fun originalToTransformed(offset: Int): Int {
                    // Raw offsets 0..3 map to [0,1,3,4], so offset 2 lands after the slash; offset
                    // 4 falls outside and maps to the display end, 5.
                    return if (offset in originalToTransformed.indices) {
                        originalToTransformed[offset]
                    } else {
                        formattedText.length
                    }
                }

                override fun transformedToOriginal(offset: Int): Int {
                    return if (offset in transformedToOriginal.indices) {
                        transformedToOriginal[offset]
                    } else {
                        // Display offset 5 maps back to the end of the kept input.
                        trimmed.length
                    }
                }
            }
        )
    }
}
