/*
 * String helpers for input checks and display formatting: a numeric check, a whitespace-free
 * length check, two ways to turn a four-character string into a slash date, title casing, and
 * truncation.
 */
package app.extensions

import java.util.Locale

/**
 * Fails for blanks, decimals and values beyond Long range; a leading sign is accepted.
 */
fun String.isNumeric(): Boolean = this.toLongOrNull() != null

fun String.hasMinLength(minLength: Int): Boolean {
    val trimmed = this.trim()
    // The length test is strict: "abcd" with minLength 4 is false, and "ab cd" is false for any
    // minLength.
    return trimmed.isNotEmpty() && !trimmed.any { it.isWhitespace() } && trimmed.length > minLength
}

/**
 * "0425" becomes "04/2025"; other lengths come back unchanged.
 */
fun String.toExpandedYearDate(): String = if (length == 4) {
    val month = this.substring(0, 2)
    val year = "20" + this.substring(2)
    "$month/$year"
} else this

/**
 * "0425" becomes "04/25".
 */
fun String.toMonthYearSlash(): String = if (length == 4) {
    val month = this.substring(0, 2)
    val year = this.substring(2, 4)
    "$month/$year"
} else this

fun String.toTitleCase(): String = split(" ").joinToString(" ") { word ->
    word.lowercase(Locale.ROOT).replaceFirstChar { char ->
        char.uppercase()
    }
}

fun String.truncate(maxLength: Int) = if (this.length > maxLength) this.substring(0, maxLength) else this
