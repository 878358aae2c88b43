/*
 * Wraps each text change in SearchEvent.QueryChanged and passes the text on as given, including
 * empty strings.
 */
package search2

internal class SearchQueryChangeListener(
    private val onEvent: (SearchEvent) -> Unit
) : Function1<String, Unit> {

    fun onQueryChanged(text: String) {
        onEvent(SearchEvent.QueryChanged(text))
    }

    override fun invoke(p1: String) {
        onQueryChanged(p1)
    }

}
