/*
 * Stores the title row's single text view into its holder. unbind nulls that field and the stored
 * holder, and a second unbind throws IllegalStateException.
 */
package com.galvevo.food.presentation.landinglist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.galvevo.food.R;

public class LandingListAdapter$TitleViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder until unbind. Null means the bindings were already cleared.
     */
    private LandingListAdapter.TitleViewHolder target;

    @UiThread
    public LandingListAdapter$TitleViewHolder_ViewBinding(LandingListAdapter.TitleViewHolder titleViewHolder, View view) {
        this.target = titleViewHolder;
        titleViewHolder.restaurantCountTitle = Utils.findRequiredViewAsType(view, R.id.restaurantCountTitle, "field 'restaurantCountTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        LandingListAdapter.TitleViewHolder titleViewHolder = this.target;
        // This check guards against unbinding twice. On the second call target is already null.
        if (titleViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        titleViewHolder.restaurantCountTitle = null;
    }
}
