/*
 * Fills the four fields of the next-step holder from its inflated row and fails at construction if
 * any id is missing from the layout. Header, description, icon and connector line are all found in
 * one pass.
 */
package com.galvevo.food.presentation.orders.tracking;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevo.food.R;

public class TrackingMessageAdapter$TrackingMessageNextViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public TrackingMessageAdapter$TrackingMessageNextViewHolder_ViewBinding(TrackingMessageAdapter.TrackingMessageNextViewHolder target, View source) {
        // The quoted text names the holder field, not the id, so a missing tvTrackingMsgHeader
        // view is reported as 'tvHeader'.
        target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvTrackingMsgHeader, "field 'tvHeader'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvTrackingMsgDescription, "field 'tvDesc'", TextView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        target.trackingLine = Utils.findRequiredView(source, R.id.trackingLine, "field 'trackingLine'");
    }

    @Override
    public void unbind() {
        // No references are kept, so there is nothing to clear.
    }
}
