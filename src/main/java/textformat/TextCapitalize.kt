package textformat

import java.util.Locale

/**
 * Uppercases only the first character with the default locale, e.g. "on the way" gives
 * "On the way". Null and empty input are returned as they are.
 */
fun String?.capitalize(): String? {
    if (this == null || this.isEmpty()) {
        return this
    }
    return substring(0, 1).uppercase(Locale.getDefault()) + substring(1)
}
