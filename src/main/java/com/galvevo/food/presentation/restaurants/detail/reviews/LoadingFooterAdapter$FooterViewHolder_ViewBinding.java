/*
 * Binds the footer holder's progress bar by looking up its id in the item view. The lookup fails
 * if that view is absent or is not a ProgressBar.
 */
package com.galvevo.food.presentation.restaurants.detail.reviews;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevo.food.R;

public class LoadingFooterAdapter$FooterViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public LoadingFooterAdapter$FooterViewHolder_ViewBinding(LoadingFooterAdapter.FooterViewHolder target, View view) {
        target.progressFooter = Utils.findRequiredViewAsType(view, R.id.progress_footer, "field 'progressFooter'", ProgressBar.class);
    }

    /**
     * Nothing is cleared here, so the holder keeps its progress bar reference after unbind.
     */
    @Override
    public void unbind() {
    }
}
