package com.galvevo.food.presentation.landinglist;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Fills a special-filter holder's card and background image from its item view, casting each to
 * the declared class.
 */
public class LandingListAdapter$SpecialFilterViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public LandingListAdapter$SpecialFilterViewHolder_ViewBinding(LandingListAdapter.SpecialFilterViewHolder vh, View view) {
        vh.cardView = Utils.findRequiredViewAsType(view, 2131362044, "field 'cardView'", CardView.class);
        vh.ivBackground = Utils.findRequiredViewAsType(view, 2131362377, "field 'ivBackground'", ImageView.class);
    }
}
