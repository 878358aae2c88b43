/*
 * Returns false from onInterceptTouchEvent, so this CoordinatorLayout never takes a gesture from
 * its children, not even through child Behavior interception.
 */
package com.galvevo.food.presentation.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.coordinatorlayout.widget.CoordinatorLayout

class NoTouchCoordinatorLayout(context: Context, attrs: AttributeSet) : CoordinatorLayout(
    context,
    attrs
) {
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }
}
