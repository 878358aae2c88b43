package app.search.event2

/**
 * What the search bar button reports: a tap on the bar, no hints to rotate once they have
 * loaded, or a failure while rotating them.
 */
sealed class SearchSuggestionEvent {

    data object Click : SearchSuggestionEvent()

    data object NoHints : SearchSuggestionEvent()

    data class Failure(val exception: Exception) : SearchSuggestionEvent()
}
