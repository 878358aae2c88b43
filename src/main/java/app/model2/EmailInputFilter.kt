package app.model2

import android.text.InputFilter
import android.text.Spanned

/**
 * Input filters for email fields.
 */
abstract class EmailInputFilter : InputFilter {

    /**
     * Drops typed or pasted characters that cannot appear in an email address: whitespace and
     * anything other than ASCII letters, digits and . _ % + - @. Returns null, which keeps the
     * input as is, when nothing had to be removed.
     */
    class CharacterInputFilterBuilder : EmailInputFilter() {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            val builder = StringBuilder(end - start)
            var changed = false
            for (i in start until end) {
                val c = source[i]
                if (isAllowed(c)) builder.append(c) else changed = true
            }
            return if (changed) builder.toString() else null
        }

        private fun isAllowed(c: Char): Boolean =
            (c in 'a'..'z') || (c in 'A'..'Z') || (c in '0'..'9') || c in ALLOWED_SYMBOLS
    }

    companion object {
        private const val ALLOWED_SYMBOLS = "._%+-@"
    }
}
