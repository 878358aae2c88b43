package tracking

/**
 * The name a retail sublist is tracked under, taken from its target url or component type: the
 * last path segment, without query or fragment ("/stores/12/sublists/deals?page=1" gives "deals").
 * A value without a path is kept as it is.
 */
fun String.mostImportantLandingName(): String =
    substringBefore('?').substringBefore('#')
        .split('/')
        .lastOrNull { it.isNotBlank() }
        ?: this
