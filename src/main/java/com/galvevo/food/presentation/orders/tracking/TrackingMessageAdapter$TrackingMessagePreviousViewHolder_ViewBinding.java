/*
 * Fills the four fields of the previous-step holder from its inflated row: header, description,
 * time and icon. Unlike the other two step holders, it has no connector line, so a previous-step
 * layout without trackingLine still binds.
 */
package com.galvevo.food.presentation.orders.tracking;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevo.food.R;

public class TrackingMessageAdapter$TrackingMessagePreviousViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public TrackingMessageAdapter$TrackingMessagePreviousViewHolder_ViewBinding(TrackingMessageAdapter.TrackingMessagePreviousViewHolder target, View source) {
        target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvTrackingMsgHeader, "field 'tvHeader'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvTrackingMsgDescription, "field 'tvDesc'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTrackingMsgTime, "field 'tvTime'", TextView.class);
        // The field is named ivTrackingMsgIcon but is found by the shared R.id.ivIcon id.
        target.ivTrackingMsgIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivTrackingMsgIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        // No references are kept, so there is nothing to clear.
    }
}
