/*
 * Wraps a no-argument callback and calls it each time this is invoked.
 */
package app.retail.layout

class InvokeThenUnit(
    private val function: () -> Unit
) : () -> Unit {
    override fun invoke() {
        function.invoke()
    }
}
