package app.extensions

/**
 * Always a new ArrayList, so mutating it leaves the receiver untouched.
 */
internal fun <T> List<T>.toArrayList(): ArrayList<T> {
    val arrayList = ArrayList<T>()
    arrayList.addAll(this)

    return arrayList
}

// True when the list is non-empty and holds at most one distinct element
internal fun <T> List<T>.hasSingleItem(): Boolean {
    return when {
        isNotEmpty() -> distinct().size <= 1
        else -> false
    }
}
