package app.search.event2

/**
 * Scroll position of the horizontal rows in the restaurant and shop search list, so the rows can
 * be restored where they were left. SizeChanged reports the recommended-tag row, OffsetChanged
 * the recommended restaurant-group row; each carries the first visible item and its offset.
 */
sealed class SearchOffsetEvent {

    data class SizeChanged(val tagIndex: Int, val tagOffset: Int) : SearchOffsetEvent()

    data class OffsetChanged(
        val restaurantGroupIndex: Int,
        val restaurantGroupOffset: Int
    ) : SearchOffsetEvent()
}
