/*
 * A no-argument callback that sends SearchEvent.ExitAction each time it runs.
 */
package search2

internal class FilterAction(private val onEvent: (SearchEvent) -> Unit) : () -> Unit {

    fun onFilter() {
        onEvent(SearchEvent.ExitAction)
    }

    override fun invoke() {
        onFilter()
    }
}
