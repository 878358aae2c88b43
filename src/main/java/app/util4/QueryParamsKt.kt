package app.util4

/**
 * Puts value under key unless it is null, so absent filters are left out of the query.
 */
fun <K, V> putIfNotNull(params: MutableMap<K, V>, key: K, value: V?) {
    if (value != null) params[key] = value
}

/**
 * Puts value under key only when condition holds.
 */
fun <K, V> putIfConditionMet(params: MutableMap<K, V>, key: K, value: V, condition: () -> Boolean) {
    if (condition()) params[key] = value
}
