package util

/**
 * value, or what fallback gives when value is null.
 */
inline fun floatOrDefault(value: Float?, fallback: () -> Float): Float = value ?: fallback()
