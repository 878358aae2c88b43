package extensions

import android.os.Bundle

// Readers for deep-link and fragment arguments. Deep-link values arrive as strings while app
// navigation puts typed values, so both forms are accepted. A missing key gives null.

@Suppress("DEPRECATION")
fun Bundle.getStringOrNull(key: String): String? = get(key)?.toString()

@Suppress("DEPRECATION")
fun Bundle.getIntOrNull(key: String): Int? = when (val value = get(key)) {
    is Int -> value
    is Number -> value.toInt()
    is String -> value.trim().toIntOrNull()
    else -> null
}

/**
 * The value for key as a non-blank string, or null.
 */
fun Bundle.getStringSafe(key: String): String? = getStringOrNull(key)?.takeIf { it.isNotBlank() }

fun Bundle.getIntArg(key: String): Int? = getIntOrNull(key)

fun Bundle.getStringArg(key: String): String? = getStringSafe(key)
