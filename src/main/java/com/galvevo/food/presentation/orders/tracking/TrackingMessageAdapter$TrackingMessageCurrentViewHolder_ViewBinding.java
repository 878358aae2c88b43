/*
 * Looks up each view that the current-step tracking row uses in the inflated row and stores it in
 * the matching field of the holder, so the adapter can fill the row without searching again. Every
 * lookup is required. ButterKnife's Utils throws if an id is missing from the layout, or if a view
 * is not of the requested class, and the quoted field name appears in the error. unbind leaves the
 * fields set.
 */
package com.galvevo.food.presentation.orders.tracking;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevo.food.R;

public class TrackingMessageAdapter$TrackingMessageCurrentViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public TrackingMessageAdapter$TrackingMessageCurrentViewHolder_ViewBinding(TrackingMessageAdapter.TrackingMessageCurrentViewHolder target, View source) {
        target.cardTrackingMsg = Utils.findRequiredViewAsType(source, R.id.cardTrackingMsg, "field 'cardTrackingMsg'", CardView.class);
        target.tvTrackingMsgHeader = Utils.findRequiredViewAsType(source, R.id.tvTrackingMsgHeader, "field 'tvTrackingMsgHeader'", TextView.class);
        target.tvTrackingMsgDescription = Utils.findRequiredViewAsType(source, R.id.tvTrackingMsgDescription, "field 'tvTrackingMsgDescription'", TextView.class);
        target.tvTrackingMsgFooter = Utils.findRequiredViewAsType(source, R.id.tvTrackingMsgFooter, "field 'tvTrackingMsgFooter'", TextView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        // trackingLine and btnAction are fetched without a type check because the holder declares
        // them as plain View. Only tvActionLabel inside the button is typed.
        target.trackingLine = Utils.findRequiredView(source, R.id.trackingLine, "field 'trackingLine'");
        target.btnAction = Utils.findRequiredView(source, R.id.btnAction, "field 'btnAction'");
        target.tvActionLabel = Utils.findRequiredViewAsType(source, R.id.tvActionLabel, "field 'tvActionLabel'", TextView.class);
        target.tvActionBetaLabel = Utils.findRequiredViewAsType(source, R.id.tvActionBetaLabel, "field 'tvActionBetaLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        // No references are kept, so there is nothing to clear.
    }
}
