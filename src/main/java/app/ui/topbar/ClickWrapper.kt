/*
 * Holds a no-argument function and runs it through run() or invoke().
 */
package app.ui.topbar

class ClickWrapper(private val function: () -> Unit) : () -> Unit {

    fun run() = function()

    override fun invoke() = run()
}
