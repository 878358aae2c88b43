/*
 * Formats a nullable rating as "R" plus two decimals in the default locale, so 4.5f becomes
 * "R4.50", and null becomes "".
 */
package app.util2

import java.util.Locale

val Float?.formattedAsRating: String
    get() = if (this == null) "" else String.format(Locale.getDefault(), "R%.2f", this)
