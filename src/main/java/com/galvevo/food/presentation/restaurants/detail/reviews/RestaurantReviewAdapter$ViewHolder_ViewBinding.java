/*
 * Fills the review row holder's seven view fields by id from the item view. These are two text
 * views for name and date, two labels for collect and delivery, two rating bars, and the delivery
 * rating layout, which is kept as a plain View. Each lookup fails if the id is missing or the view
 * type differs.
 */
package com.galvevo.food.presentation.restaurants.detail.reviews;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevo.food.R;

public class RestaurantReviewAdapter$ViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public RestaurantReviewAdapter$ViewHolder_ViewBinding(RestaurantReviewAdapter.ViewHolder target, View view) {
        target.tvCustomerName = Utils.findRequiredViewAsType(view, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
        target.tvUpdatedAt = Utils.findRequiredViewAsType(view, R.id.tv_updated_at, "field 'tvUpdatedAt'", TextView.class);
        target.vCollect = Utils.findRequiredViewAsType(view, R.id.v_collect, "field 'vCollect'", TextView.class);
        target.vDelivery = Utils.findRequiredViewAsType(view, R.id.v_delivery, "field 'vDelivery'", TextView.class);
        target.ratingFood = Utils.findRequiredViewAsType(view, R.id.rating_food, "field 'ratingFood'", RatingBar.class);
        target.ratingDelivery = Utils.findRequiredViewAsType(view, R.id.rating_delivery, "field 'ratingDelivery'", RatingBar.class);
        target.layoutDeliveryRating = Utils.findRequiredView(view, R.id.layout_delivery_rating, "field 'layoutDeliveryRating'");
    }

    /**
     * unbind leaves all the fields set.
     */
    @Override
    public void unbind() {
    }
}
