package com.galvevo.food.presentation.landinglist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LandingListAdapter$SublistViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public LandingListAdapter$SublistViewHolder_ViewBinding(LandingListAdapter.SublistViewHolder vh, View view) {
        // layoutSublist only has its background colour set, so it is looked up as a plain View
        // with no cast.
        vh.layoutSublist = Utils.findRequiredView(view, 2131362529, "field 'layoutSublist'");
        vh.tvFilterTitle = Utils.findRequiredViewAsType(view, 2131363024, "field 'tvFilterTitle'", TextView.class);
        vh.landingItemTilesRecyclerView = Utils.findRequiredViewAsType(view, 2131362575, "field 'landingItemTilesRecyclerView'", RecyclerView.class);
    }
}
