/*
 * Looks up the sublist row's container, title and nested horizontal list by id and stores them in
 * the holder. unbind nulls all three fields and the stored holder. Calling unbind a second time
 * throws IllegalStateException.
 */
package com.galvevo.food.presentation.landinglist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.galvevo.food.R;

public class LandingListAdapter$SublistViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the bindings as already
     * cleared.
     */
    private LandingListAdapter.SublistViewHolder target;

    @UiThread
    public LandingListAdapter$SublistViewHolder_ViewBinding(LandingListAdapter.SublistViewHolder vh, View view) {
        this.target = vh;
        // The container is bound as a plain View because the adapter only changes its background
        // color.
        vh.layoutSublist = Utils.findRequiredView(view, R.id.layoutSublist, "field 'layoutSublist'");
        vh.tvFilterTitle = Utils.findRequiredViewAsType(view, R.id.tvFilterTitle, "field 'tvFilterTitle'", TextView.class);
        vh.landingItemTilesRecyclerView = Utils.findRequiredViewAsType(view, R.id.landingItemTilesRecyclerView, "field 'landingItemTilesRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LandingListAdapter.SublistViewHolder vh = this.target;
        if (vh == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means only the first unbind gets past the null check.
        this.target = null;

        vh.layoutSublist = null;
        vh.tvFilterTitle = null;
        vh.landingItemTilesRecyclerView = null;
    }
}
