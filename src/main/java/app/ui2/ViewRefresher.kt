package app.ui2

import android.view.ViewGroup

object ViewRefresher {
    /**
     * Invalidates and requests layout for a ViewGroup.
     */

    fun ViewGroup.refresh() {
        // invalidate alone redraws within the current bounds; requestLayout is needed when the
        // size may change.
        invalidate()
        requestLayout()
    }
}
