/*
 * Shows a tooltip below an anchor view after a delay and hides it again after a set time.
 * showAfterDelay marks the tooltip as showing and posts to the main looper. When the delay ends,
 * showPopup hands createPopup to TaskRunner.execute, which builds and fills a PopupWindow and
 * displays it only if showing is still true. The showing flag is the shared state: dismiss clears
 * it, so a pending show or automatic hide does nothing, and onDismiss learns whether the timeout
 * (true) or a caller (false) closed the tooltip.
 */
package app.feedback

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.R
import app.ui2.findActivity
import app.model2.TaskRunner

class TooltipPopup(
    private val context: Context,
    private val title: String?,
    private val message: String?,
    private val highlighted: Boolean,
    private val anchorView: View,
    private val inflater: LayoutInflater,
    private val upperArrow: Boolean = true,
    private val onDismiss: ((Boolean) -> Unit)? = null
) {

    private var popupWindow: PopupWindow? = null
      private var popupView: View? = null
      private var showing = false

    fun dismiss(timedOut: Boolean = false) {
        popupWindow?.dismiss()
        showing = false
        onDismiss?.invoke(timedOut)
    }

    /**
     * For example, showAfterDelay(500, 3000) posts the build 500 ms later, and once shown the
     * popup is dismissed with timedOut = true 3000 ms after that.
     */
    fun showAfterDelay(delayMs: Long, visibleForMs: Long) {
        showing = true
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            showPopup(visibleForMs)
        }, delayMs)
    }

    private fun showPopup(visibleForMs: Long) {
        TaskRunner.execute {
            createPopup(visibleForMs)
        }
    }

    private fun createPopup(visibleForMs: Long) {
        if (context.findActivity() == null) return
        if (context.findActivity()?.isFinishing == true) return
        if (context.findActivity()?.isDestroyed == true) return
        // A popup from an earlier call is dismissed before a new window replaces the reference.
        popupWindow?.dismiss()
        popupWindow = PopupWindow(context)
        popupView = inflater.inflate(
            R.layout.bottom_info_drawer,
            context.findActivity()?.findViewById(android.R.id.content),
            /* attachToRoot = */ false
        )


        popupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow?.isOutsideTouchable = true
        popupWindow?.isTouchable = false
        popupWindow?.isFocusable = true
        popupWindow?.setBackgroundDrawable(BitmapDrawable(context.resources));

        popupWindow?.contentView = popupView
        popupWindow?.contentView?.translationZ = 1000f

        // upperArrow picks which of the two arrow images stays visible. INVISIBLE rather than GONE
        // keeps the hidden arrow's space in the layout.
        if (upperArrow) {
            popupView?.findViewById<ImageView>(R.id.bottomLeftArrow)?.visibility = View.INVISIBLE
        } else {
            popupView?.findViewById<ImageView>(R.id.bottomArrow)?.visibility = View.INVISIBLE
        }

        if (title != null) {
            popupView?.findViewById<TextView>(R.id.headlineText)?.text = title
        }

        if (message != null) {
            popupView?.findViewById<TextView>(R.id.subtitleText)?.also { subtitleText ->
                subtitleText.visibility = View.VISIBLE
                subtitleText.text = message
            }
        }

        if (highlighted) {
            popupView?.findViewById<TextView>(R.id.headlineText)?.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.d_green_200
                )
            )
        }

        // Only show if not dismissed in the meantime and the anchor's activity is still alive
        if (showing && anchorView.context.findActivity()?.isFinishing == false)
        {
            // show anchored to target view
            popupWindow?.showAsDropDown(anchorView)

            // schedule dismissal
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                // Re-checking showing prevents a second dismiss and a timed-out callback when a
                // caller has already closed the popup.
                if (showing) dismiss(timedOut = true)
            }, visibleForMs)
        }
    }

}
