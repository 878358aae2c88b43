/*
 * Formats raw input with PatternMatcher.applyMask and maps cursor positions through a table of
 * masked prefix lengths built in filter.
 */
package app.inputmask

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class PatternVisualTransformation(private val pattern: String) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val masked = PatternMatcher.applyMask(text.text, pattern, true)
        // offsets[pos] is the masked length of the first pos raw characters: pattern XX-XX with
        // input 1234 gives 0,1,2,4,5.
        val offsetMap = IntArray(text.length + 1) { pos ->
            PatternMatcher.applyMask(text.text.substring(0, pos), pattern, true).length
        }
        return TransformedText(AnnotatedString(masked), PatternOffsetMapping(text, offsetMap))
    }

    private class PatternOffsetMapping(
        private val text: AnnotatedString,
        private val offsets: IntArray
    ) : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int =
            offsets[offset.coerceIn(0, text.length)]

        /**
         * Picks the first raw position whose masked prefix reaches the target, so display offset 3
         * in 12-34 gives 3; larger offsets give the full raw length.
         */
        override fun transformedToOriginal(offset: Int): Int {
            val target = offset.coerceAtLeast(0)
            for (i in 0..text.length) {
                if (offsets[i] >= target) return i
            }
            return text.length
        }
    }
}
