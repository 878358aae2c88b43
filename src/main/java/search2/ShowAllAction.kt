/*
 * A callback that emits SearchEvent.ShowAllRequest on every invocation and does nothing else.
 */
package search2

internal class ShowAllAction(private val onEvent: (SearchEvent) -> Unit) : () -> Unit {

    fun onShowAll() {
        onEvent(SearchEvent.ShowAllRequest)
    }

    override fun invoke() {
        onShowAll()
    }
}
