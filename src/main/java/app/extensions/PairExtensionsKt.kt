package app.extensions

internal fun Pair<String, String>.pairToSlug(): String {
    // For example, ("Fast Food", "Cape Town") becomes "fast_food_cape_town".
    return "${first}_${second}"
        .replace(" ", "_")
        .lowercase()
        // drops surrogate-pair characters such as emoji
        .replace(Regex("[\\uD83C-\\uDBFF\\uDC00-\\uDFFF]+"), "")
}
