/*
 * Holds the immutable state of the global search button's hint animation; its derived values read
 * only the constructor fields.
 */
package app.search.state

import app.model2.SearchCategory

data class GlobalSearchButtonUIState(
    val vertical: SearchCategory = SearchCategory.RESTAURANT,
    val startAnimation: Boolean = false,
    val hintsLoaded: Boolean = false,
    val source: String = "",
    val hints: List<String> = emptyList()
) {
    val hasHints: Boolean
        get() = hints.isNotEmpty()


    val hasMultipleHints: Boolean
        get() = hints.size > 1

    val errorMessage: String
        get() = "SearchBarButtonView animation error for ${vertical.key} vertical."

    /**
     * Index 0 runs 5000 ms and every later index 2000 ms, so three hints take 9000 ms in total.
     */
    fun getAnimationDuration(index: Int): Long {
        return if (index == 0) 5000L else 2000L
    }

}
