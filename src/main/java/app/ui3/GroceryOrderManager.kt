package app.ui3

import android.view.View

/**
 * Bottom sheet base whose subclasses toggle their views with show(view) and hide(view); both
 * animate the change with the sheet's near-instant ChangeBounds transition.
 */
open class GroceryOrderManager : AnimatedBottomSheet() {

    fun hide(view: View) {
        hideWithTransition(view, 1)
    }

    fun show(view: View) {
        showWithTransition(view, 1)
    }
}
