/*
 * Builds a bottom bar that shows a title, a message and a time in its own layout instead of the
 * standard snackbar look. The constructor is private, so make is the only way to create one; it
 * inflates the layout, applies the bottom margin and sets the duration. Callers then chain
 * setContent and setActionListener before calling show from the base class. Opening and closing
 * scale the content vertically through ContentCallback.
 */
package app.chat2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.galvevo.food.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.ContentViewCallback

class CustomSnackbar private constructor(
    parent: ViewGroup,
    content: View,
    callback: ContentCallback
): BaseTransientBottomBar<CustomSnackbar>(parent, content, callback) {
    fun setActionListener(listener: View.OnClickListener): CustomSnackbar {
        // A click anywhere on the bar runs the listener first and then dismisses the bar.
        view.setOnClickListener { listener.onClick(it); dismiss() }
        return this
    }

    fun setContent(title: CharSequence, message: CharSequence, time: CharSequence): CustomSnackbar {
        view.findViewById<TextView>(R.id.topic).text = title
        view.findViewById<TextView>(R.id.create_timestamp).text = time
        view.findViewById<TextView>(R.id.message).text = message
        return this
    }

    companion object {
        fun make(parent: ViewGroup, duration: Int, bottomMargin: Int): CustomSnackbar {
            val contentView = LayoutInflater.from(parent.context).inflate(R.layout.snackbar, parent, false)
            contentView.setPadding(0, 0, 0, 0)
            val contentLayout = contentView.findViewById<LinearLayout>(R.id.content)
            // The cast assumes the content layout sits directly in a FrameLayout in the snackbar
            // layout; any other parent type makes it throw ClassCastException.
            val params = contentLayout.layoutParams as FrameLayout.LayoutParams
            params.bottomMargin = bottomMargin
            contentLayout.layoutParams = params
            val callback = ContentCallback(contentView)
            val customSnackbar = CustomSnackbar(parent, contentView, callback)
            // Clearing the base bar's background and padding leaves only the inflated layout
            // visible.
            customSnackbar.view.background = null
            customSnackbar.view.setPadding(0, 0, 0, 0)
            customSnackbar.duration = duration
            return customSnackbar
        }
    }

    private class ContentCallback(private val contentView: View) : ContentViewCallback {
        /**
         * Grows the content vertically from 0 to full scale, starting after the delay and running
         * for the duration that the base bar passes in; animateContentOut reverses this.
         */
        override fun animateContentIn(delay: Int, duration: Int) {
            contentView.scaleY = 0f
            contentView.animate()
                .scaleY(1f)
                .setDuration(duration.toLong())
                .setStartDelay(delay.toLong())
        }

        override fun animateContentOut(delay: Int, duration: Int) {
            contentView.scaleY = 1f
            contentView.animate()
                .scaleY(0f)
                .setDuration(duration.toLong())
                .setStartDelay(delay.toLong())
        }
    }
}
