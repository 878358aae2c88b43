/*
 * Fills the three nullable view fields of TrackingMessageNextViewHolder from its item view and
 * clears them again on unbind.
 */
package com.galvevo.food.ui.order_tracking.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.UiThread
import butterknife.Unbinder
import butterknife.internal.Utils

class `TrackingMessageAdapter$TrackingMessageNextViewHolder_ViewBinding` @UiThread constructor(
    private var target: TrackingMessageAdapter.TrackingMessageNextViewHolder,
    view: View
) : Unbinder {
    /**
     * Each lookup goes through Utils.findOptionalViewAsType, so a view missing from the layout
     * leaves its field null instead of throwing.
     */
    init {
        target.tvHeader = Utils.findOptionalViewAsType(view, 2131363954, "field 'tvHeader'", TextView::class.java)
        target.tvDesc = Utils.findOptionalViewAsType(view, 2131363952, "field 'tvDesc'", TextView::class.java)
        target.ivIcon = Utils.findOptionalViewAsType(view, 2131362862, "field 'ivIcon'", ImageView::class.java)
    }

    /**
     * Nulls every field the constructor set, dropping the holder's references to its views.
     */
    override fun unbind() {
        target.tvHeader = null
        target.tvDesc = null
        target.ivIcon = null
    }
}
