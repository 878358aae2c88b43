package app.model2

import android.text.format.DateUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Parses the API's date strings and formats millis and dates for display. Formats are created per
 * call since SimpleDateFormat is not thread-safe. Parsing never throws: text that fits none of the
 * patterns gives null or 0.
 */
object TimeFormatter {

    private const val API_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss"
    private const val API_DATE_TIME_SPACED = "yyyy-MM-dd HH:mm:ss"
    private const val API_DATE = "yyyy-MM-dd"

    private const val TIME = "HH:mm"
    private const val DATE = "dd MMM yyyy"
    private const val DATE_TIME = "dd MMM yyyy, HH:mm"
    private const val DAY_TIME = "dd MMM, HH:mm"

    private fun tryParse(text: String?, vararg patterns: String): Date? {
        if (text.isNullOrBlank()) return null
        // Fractions and zone suffixes such as "2024-05-01T10:15:00.000Z" are cut to the seconds.
        val trimmed = text.trim().take(19)
        for (pattern in patterns) {
            try {
                SimpleDateFormat(pattern, Locale.ENGLISH).parse(trimmed)?.let { return it }
            } catch (e: ParseException) {
                // try the next pattern
            }
        }
        return null
    }

    private fun formatWith(pattern: String, date: Date): String =
        SimpleDateFormat(pattern, Locale.ENGLISH).format(date)

    /**
     * "2024-05-01T10:15:00" or "2024-05-01 10:15:00", in the device time zone; null when neither
     * fits.
     */
    @JvmStatic
    fun parse(text: String?): Date? = tryParse(text, API_DATE_TIME, API_DATE_TIME_SPACED)

    /** Millis of [parse], 0 for null or unparseable text. */
    @JvmStatic
    fun parseToMillis(text: String?): Long = parse(text)?.time ?: 0L

    @JvmStatic
    fun parseMillis(text: String?): Long = parseToMillis(text)

    @JvmStatic
    fun toMillis(text: String?): Long = parseToMillis(text)

    /** Also accepts a bare date ("2024-05-01"), read as midnight. */
    @JvmStatic
    fun parseDateMillis(text: String?): Long =
        tryParse(text, API_DATE_TIME, API_DATE_TIME_SPACED, API_DATE)?.time ?: 0L

    /** Expiry dates are mostly bare dates; a full date and time is tried first so its time is kept. */
    @JvmStatic
    fun parseExpiryDateMillis(text: String?): Long =
        tryParse(text, API_DATE_TIME, API_DATE_TIME_SPACED)?.time
            ?: tryParse(text?.trim()?.take(10), API_DATE)?.time
            ?: 0L

    /** "01 May 2024"; null for a null date. */
    @JvmStatic
    fun formatDate(date: Date?): String? = date?.let { formatWith(DATE, it) }

    /** "10:15"; null for a null date. */
    @JvmStatic
    fun formatTime(date: Date?): String? = date?.let { formatWith(TIME, it) }

    /** "10:15" for epoch millis. */
    @JvmStatic
    fun formatTime(millis: Long): String = formatWith(TIME, Date(millis))

    /** "01 May 2024, 10:15"; an empty string for a null date. */
    @JvmStatic
    fun format(date: Date?): String = date?.let { formatWith(DATE_TIME, it) } ?: ""

    @JvmStatic
    fun format(millis: Long): String = formatWith(DATE_TIME, Date(millis))

    @JvmStatic
    fun formatDateTime(millis: Long): String = formatWith(DATE_TIME, Date(millis))

    /** "01 May, 10:15", used for ETAs. */
    @JvmStatic
    fun formatTimestamp(millis: Long): String = formatWith(DAY_TIME, Date(millis))

    /** "10:15"; shown after an "ETA " prefix. */
    @JvmStatic
    fun formatForDisplay(millis: Long): String = formatWith(TIME, Date(millis))

    /** "01 May 2024". */
    @JvmStatic
    fun formatMillisDate(millis: Long): String = formatWith(DATE, Date(millis))

    /**
     * Time since [millis] relative to now, such as "5 minutes ago" or "Yesterday"; 0 (no date)
     * gives an empty string.
     */
    @JvmStatic
    fun formatElapsedTime(millis: Long): String {
        if (millis <= 0L) return ""
        return DateUtils.getRelativeTimeSpanString(
            millis,
            System.currentTimeMillis(),
            DateUtils.MINUTE_IN_MILLIS
        ).toString()
    }
}
