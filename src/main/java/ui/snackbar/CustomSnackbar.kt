/*
 * Builds a bottom bar from a custom layout that scales vertically in and out. make inflates the
 * layout and wraps it with a scale animator in the private constructor. It then sets the message
 * and reveals one of two sub-layouts: the retry layout when a click listener is given, otherwise
 * the simple one. AnimatedContentView animates scaleY between 0 and 1 over the delay and duration
 * the base class supplies.
 */
package ui.snackbar

import com.galvevo.food.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.ContentViewCallback

class CustomSnackbar private constructor(
    parent: ViewGroup,
    content: View,
    callback: ContentViewCallback
) : BaseTransientBottomBar<CustomSnackbar>(parent, content, callback) {

    companion object {

        fun make(
            parent: ViewGroup,
            duration: Int,
            message: CharSequence,
            listener: View.OnClickListener?
        ): CustomSnackbar {
            // Not attached to the parent here (attachToRoot is false); BaseTransientBottomBar adds
            // the content view itself.
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.custom_snackbar, parent, false)
            val contentViewCallback: ContentViewCallback = AnimatedContentView(view)

            // The constructor is private, so make is the only way to create this bar.
            val customSnackbar = CustomSnackbar(parent, view, contentViewCallback)
            customSnackbar.setDuration(duration)

            // Clearing the background lets only the inflated layout's own drawing show.
            customSnackbar.view.background = null
            // findViewById returns the first txtMessage in the tree; each sub-layout's own
            // txtMessage is set again below.
            customSnackbar.view.findViewById<TextView>(R.id.txtMessage).text = message

            if (listener != null) {
                val retryLayout: ConstraintLayout =
                    customSnackbar.view.findViewById(R.id.snackbar_retry)
                retryLayout.visibility = View.VISIBLE
                retryLayout.findViewById<TextView>(R.id.txtMessage).text = message
                val actionButton: MaterialButton =
                    retryLayout.findViewById(R.id.btn_snackbar_retry)
                actionButton.icon = null
                actionButton.text = "Retry"
                actionButton.visibility = View.VISIBLE
                // Runs the caller's listener first, then dismisses the bar.
                actionButton.setOnClickListener {
                    listener.onClick(it)
                    customSnackbar.dismiss()
                }
            } else {
                val simpleLayout: ConstraintLayout =
                    customSnackbar.view.findViewById(R.id.snackbar_simple)
                simpleLayout.visibility = View.VISIBLE
                simpleLayout.findViewById<TextView>(R.id.txtMessage).text = message
                // The simple variant has no action, so its button is removed from layout.
                simpleLayout.findViewById<Button>(R.id.btn_snackbar_retry).visibility = View.GONE
            }
            return customSnackbar
        }
    }

    private class AnimatedContentView(private val content: View) : ContentViewCallback {

        /**
         * Resets scaleY to 0 and grows it to 1; setting startDelay after setDuration still takes
         * effect, because the animator starts on a later frame.
         */
        override fun animateContentIn(delay: Int, duration: Int) {
            content.scaleY = 0f
            content.animate().scaleY(1f).setDuration(duration.toLong()).startDelay = delay.toLong()
        }

        /**
         * Mirror of animateContentIn: starts at full height and shrinks to zero.
         */
        override fun animateContentOut(delay: Int, duration: Int) {
            content.scaleY = 1f
            content.animate().scaleY(0f).setDuration(duration.toLong()).startDelay = delay.toLong()
        }
    }
}
