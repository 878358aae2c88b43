/*
 * A callback that emits SearchEvent.SearchStateEvent each time it is invoked.
 */
package search2

internal class ResetAction(
    private val onEvent: (SearchEvent) -> Unit
) : () -> Unit {

    fun onReset() {
        onEvent(SearchEvent.SearchStateEvent)
    }

    override fun invoke() {
        onReset()
    }

}
