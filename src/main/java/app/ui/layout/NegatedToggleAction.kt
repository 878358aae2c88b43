/*
 * Calls the optional callback with the opposite of current, so true sends false. A null callback
 * does nothing.
 */
package app.ui.layout

class NegatedToggleAction(
    private val callback: ((Boolean) -> Unit)?,
    private val current: Boolean
) : Function0<Unit> {

    override fun invoke() {
        invokeNegated()
    }

    private fun invokeNegated() {
        if (callback != null) {
            callback.invoke(!current)
        }
    }

}
