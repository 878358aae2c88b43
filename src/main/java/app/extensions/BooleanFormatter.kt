package app.extensions

/**
 * Writes booleans for analytics parameters, which are sent as strings.
 */
object BooleanFormatter {
    @JvmStatic
    fun format(value: Boolean?): String = (value == true).toString()
}

fun Boolean.toAnalyticsValue(): String = BooleanFormatter.format(this)

fun Boolean.format(): String = BooleanFormatter.format(this)
