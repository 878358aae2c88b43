/*
 * Fills the four nullable view fields of TrackingMessagePreviousViewHolder, including the time
 * view, from its item view, and clears them on unbind.
 */
package com.galvevo.food.ui.order_tracking.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.Utils

class `TrackingMessageAdapter$TrackingMessagePreviousViewHolder_ViewBinding` @UiThread constructor(
    private var target: TrackingMessageAdapter.TrackingMessagePreviousViewHolder,
    view: View
) : Unbinder {
    /**
     * Optional lookups leave a field null when its view is absent, which the adapter's safe calls
     * tolerate.
     */
    init {
        target.tvHeader = Utils.findOptionalViewAsType(view, 2131363954, "field 'tvHeader'", TextView::class.java)
        target.tvDesc = Utils.findOptionalViewAsType(view, 2131363952, "field 'tvDesc'", TextView::class.java)
        target.tvTime = Utils.findOptionalViewAsType(view, 2131363955, "field 'tvTime'", TextView::class.java)
        target.ivTrackingMsgIcon =
            Utils.findOptionalViewAsType(view, 2131362862, "field 'ivTrackingMsgIcon'", ImageView::class.java)
    }

    /**
     * Clears the same four fields the constructor set, so the holder no longer refers to the
     * views.
     */
    override fun unbind() {
        target.tvHeader = null
        target.tvDesc = null
        target.tvTime = null
        target.ivTrackingMsgIcon = null
    }
}
