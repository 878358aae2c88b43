/*
 * Fades only the given view's next visibility change within its parent, over the given duration;
 * the view must sit in a ViewGroup.
 */
package app.model2

import android.transition.Fade
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup

object ViewTransitions {
    fun animateFade(view: View, duration: Long) {
        val parent = view.parent as ViewGroup
        TransitionManager.beginDelayedTransition(parent, Fade().apply {
                setDuration(duration)
                addTarget(view)
            }
        )
    }
}
