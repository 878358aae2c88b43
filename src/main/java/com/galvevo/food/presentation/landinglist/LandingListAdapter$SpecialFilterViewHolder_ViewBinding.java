/*
 * Fills the special-filter holder's card and background image from the row view by id. unbind
 * clears both fields and the stored holder, and a second unbind throws IllegalStateException.
 */
package com.galvevo.food.presentation.landinglist;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.galvevo.food.R;

public class LandingListAdapter$SpecialFilterViewHolder_ViewBinding implements Unbinder {
    /**
     * This is the holder that unbind clears. A null value means unbinding has already happened.
     */
    private LandingListAdapter.SpecialFilterViewHolder target;

    @UiThread
    public LandingListAdapter$SpecialFilterViewHolder_ViewBinding(LandingListAdapter.SpecialFilterViewHolder vh, View view) {
        this.target = vh;
        vh.cardView = Utils.findRequiredViewAsType(view, R.id.cardView, "field 'cardView'", CardView.class);
        vh.ivBackground = Utils.findRequiredViewAsType(view, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
    }

    @Override
    public void unbind() {
        LandingListAdapter.SpecialFilterViewHolder vh = this.target;
        if (vh == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is nulled before the fields, so a repeat call is caught by the check above.
        this.target = null;

        vh.cardView = null;
        vh.ivBackground = null;
    }
}
