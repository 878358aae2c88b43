/*
 * Runs the wrapped callback on any location action and ignores the action itself.
 */
package app.retail.layout

import app.events.LocationAction

class InvokeOnEventBlock(
    private val function: () -> Unit
) : (LocationAction) -> Unit {
    override fun invoke(p1: LocationAction) = function.invoke()
}
