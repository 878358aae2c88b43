/*
 * Treats blank strings as absent: reading a blank value gives null, and writing null or blank
 * leaves any existing entry untouched.
 */
package app.util2

fun Map<String, String>.getNonBlankValue(key: String): String? = get(key)?.takeIf { it.isNotBlank() }
fun MutableMap<String, String>.putIfNotBlank(key: String, value: String?) {
    if (value.isNullOrBlank()) return
    put(key, value)
}
