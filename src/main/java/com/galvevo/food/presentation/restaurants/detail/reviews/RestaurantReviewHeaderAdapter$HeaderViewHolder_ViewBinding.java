/*
 * Fills the review header holder's fields by id from the item view. These are text views for the
 * food and delivery averages and the review count, two overall rating bars, and two plain Views:
 * the divider and the delivery rating container, which the header adapter hides when the delivery
 * average is zero. Each lookup fails when the id is missing or of another type, and unbind clears
 * nothing.
 */
package com.galvevo.food.presentation.restaurants.detail.reviews;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevo.food.R;

public class RestaurantReviewHeaderAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public RestaurantReviewHeaderAdapter$HeaderViewHolder_ViewBinding(RestaurantReviewHeaderAdapter.HeaderViewHolder target, View source) {
        target.tvRatingFood = Utils.findRequiredViewAsType(source, R.id.tv_rating_food, "field 'tvRatingFood'", TextView.class);
        target.tvRatingDelivery = Utils.findRequiredViewAsType(source, R.id.tv_rating_delivery, "field 'tvRatingDelivery'", TextView.class);
        target.tvReviewCount = Utils.findRequiredViewAsType(source, R.id.tv_review_count, "field 'tvReviewCount'", TextView.class);
        target.ratingOverallFood = Utils.findRequiredViewAsType(source, R.id.rating_overall_food, "field 'ratingOverallFood'", RatingBar.class);
        target.ratingOverallDelivery = Utils.findRequiredViewAsType(source, R.id.rating_overall_delivery, "field 'ratingOverallDelivery'", RatingBar.class);
        target.deviderView = Utils.findRequiredView(source, R.id.devider_view, "field 'deviderView'");
        target.deliveryRatingContainer = Utils.findRequiredView(source, R.id.delivery_rating_container, "field 'deliveryRatingContainer'");
    }

    @Override
    public void unbind() {
    }
}
