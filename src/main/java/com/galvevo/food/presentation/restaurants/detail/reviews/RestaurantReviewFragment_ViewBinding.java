package com.galvevo.food.presentation.restaurants.detail.reviews;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevo.food.R;

/**
 * Sets the fragment's four view fields from its root view by id. Only recyclerView gets a specific
 * type. unbind clears the fields so they no longer hold the views.
 */
public class RestaurantReviewFragment_ViewBinding implements Unbinder {
    private RestaurantReviewFragment target;

    @UiThread
    public RestaurantReviewFragment_ViewBinding(RestaurantReviewFragment target, View view) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.loadingView = Utils.findRequiredView(view, R.id.loading_view, "field 'loadingView'");
        target.layoutConnectionError = Utils.findRequiredView(view, R.id.layout_connection_error, "field 'layoutConnectionError'");
        target.layoutReviewEmpty = Utils.findRequiredView(view, R.id.layout_review_empty, "field 'layoutReviewEmpty'");
    }

    @Override
    public void unbind() {
        RestaurantReviewFragment target = this.target;
        if (target == null) return;
        this.target = null;

        target.recyclerView = null;
        target.loadingView = null;
        target.layoutConnectionError = null;
        target.layoutReviewEmpty = null;
    }
}
