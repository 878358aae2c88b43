package extensions

/**
 * Runs block with value unless it is null or blank.
 */
fun ifNotBlank(value: String?, block: (String) -> Unit) {
    if (!value.isNullOrBlank()) block(value)
}
