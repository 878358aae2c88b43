package app.model2

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import java.util.Locale

/**
 * Marks search matches in menu names and descriptions.
 */
object TextHighlighter {

    /**
     * Returns text with every case-insensitive occurrence of query in bold, e.g. "Chicken Burger"
     * with "burg" bolds "Burg". A null text gives an empty string; a null or blank query returns
     * the text unstyled.
     */
    @JvmStatic
    fun highlight(text: String?, query: String?): CharSequence {
        if (text == null) return ""
        val needle = query?.trim()
        if (needle.isNullOrEmpty()) return text

        val spannable = SpannableString(text)
        val haystack = text.lowercase(Locale.ROOT)
        val lowerNeedle = needle.lowercase(Locale.ROOT)
        var index = haystack.indexOf(lowerNeedle)
        // Lowercasing can change the length of some characters, so spans are clipped to the text.
        while (index >= 0 && index < text.length) {
            val end = minOf(index + lowerNeedle.length, text.length)
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                index,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            index = haystack.indexOf(lowerNeedle, end)
        }
        return spannable
    }
}
