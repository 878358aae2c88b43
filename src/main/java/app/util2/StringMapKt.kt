package app.util2

/**
 * The value for key, or null when it is missing or blank.
 */
fun Map<String, String?>.getNonBlankValue(key: String): String? = this[key]?.takeIf { it.isNotBlank() }

/**
 * Stores value under key unless it is null or blank, leaving any earlier value in place.
 */
fun MutableMap<String, String>.putIfNotBlank(key: String, value: String?) {
    if (!value.isNullOrBlank()) this[key] = value
}
