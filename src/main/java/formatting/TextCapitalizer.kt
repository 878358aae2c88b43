package formatting

import java.util.Locale

/**
 * Text helpers for order status labels.
 */
object TextCapitalizer {

    /**
     * Uppercases only the first character with the default locale, e.g. "on the way" gives
     * "On the way". Null and empty input are returned as they are.
     */
    @JvmStatic
    fun capitalize(input: String?): String? {
        if (input == null || input.isEmpty()) {
            return input
        }
        return input.substring(0, 1).uppercase(Locale.getDefault()) + input.substring(1)
    }
}
