package app.ui

/**
 * How [AutoSizeText] looks for a fitting scale: [Iterative] shrinks by 5% per failing layout,
 * [Precision] estimates the scale in one step from the single-line width.
 */
enum class AutoSizeMode {
    Iterative,
    Precision,
}
