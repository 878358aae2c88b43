package state

import common.SearchPill

/**
 * What the search results area shows: nothing searched yet, a filter's results, the results of a
 * typed term, or an error.
 */
sealed class SearchUiMode {

    object IdleMode : SearchUiMode()

    data class FilterMode(
        val filter: SearchFilterState,
        val term: String
    ) : SearchUiMode()

    data class SearchTermMode(
        val term: String,
        val pillType: SearchPill,
        val isEmptyState: Boolean
    ) : SearchUiMode()

    data class ErrorMode(
        val error: String,
        val friendlyMessage: String
    ) : SearchUiMode()
}
