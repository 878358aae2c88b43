package com.galvevo.food.presentation.landinglist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Fills the title holder's single text field from its item view.
 */
public class LandingListAdapter$TitleViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public LandingListAdapter$TitleViewHolder_ViewBinding(LandingListAdapter.TitleViewHolder titleViewHolder, View view) {
        titleViewHolder.restaurantCountTitle = Utils.findRequiredViewAsType(view, 2131363136, "field 'restaurantCountTitle'", TextView.class);
    }
}
