/*
 * Shows a list of customer reviews, one row each, with the customer name, a formatted update date,
 * food and delivery star ratings, and whether the order was delivered or collected.
 * onBindViewHolder reads the RatingDTO at the row's position and fills the holder's views. It
 * tints each rating bar by its own score through tintRatingBar.
 */
package com.galvevo.food.presentation.restaurants.detail.reviews;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.order.RatingDTO;
import com.galvevo.food.common.analytics.ErrorLogger;
import app.model2.TimeFormatter;

import java.util.List;

class RestaurantReviewAdapter extends RecyclerView.Adapter<RestaurantReviewAdapter.ViewHolder> {
    private List<RatingDTO> reviews;
    private Context context;

    RestaurantReviewAdapter(List<RatingDTO> reviews, Context context) {
        this.reviews = reviews;
        this.context = context;
    }

    /**
     * Picks a colour by score, with cutoffs that differ from the header adapter's. Above 4 is
     * excellent, exactly 4 is very good, and anything lower is average, so 4.5 is excellent and
     * 3.5 is average. The colour tints the third layer of the bar's progress drawable, after
     * mutate so the change does not reach other bars sharing that drawable's state. A cast or
     * layer lookup failure is caught and only logged, leaving the bar untinted.
     */
    private void tintRatingBar(RatingBar ratingBar, float rating) {
        int color;
        if (rating > 4f) {
            color = R.color.colorOverallReviewExcellent;
        } else if (rating == 4f) {
            color = R.color.colorOverallReviewVeryGood;
        } else {
            color = R.color.colorOverallReviewAverage;
        }

        try {
            LayerDrawable drawable = (LayerDrawable) ratingBar.getProgressDrawable();
            drawable.mutate();
            DrawableCompat.setTint(drawable.getDrawable(2), context.getResources().getColor(color));
        } catch (Exception e) {
            ErrorLogger.INSTANCE.logException(e);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_customer_name)
        TextView tvCustomerName;
        @BindView(R.id.tv_updated_at)
        TextView tvUpdatedAt;
        @BindView(R.id.rating_food)
        RatingBar ratingFood;
        @BindView(R.id.rating_delivery)
        RatingBar ratingDelivery;
        @BindView(R.id.v_collect)
        TextView vCollect;
        @BindView(R.id.v_delivery)
        TextView vDelivery;
        @BindView(R.id.layout_delivery_rating)
        View layoutDeliveryRating;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The position indexes the list directly, so the list must still hold as many entries as
        // getItemCount reported.
        RatingDTO ratingDTO = reviews.get(position);
        holder.tvCustomerName.setText(ratingDTO.getCustomerName());

        String updatedAt = TimeFormatter.formatDate(TimeFormatter.parse(ratingDTO.updatedAt));
        holder.tvUpdatedAt.setText(updatedAt);

        holder.ratingFood.setRating(ratingDTO.getFoodRating());
        tintRatingBar(holder.ratingFood, ratingDTO.getFoodRating());

        holder.ratingDelivery.setRating(ratingDTO.getDeliveryRating());
        tintRatingBar(holder.ratingDelivery, ratingDTO.getDeliveryRating());

        // Every bind sets all three visibilities because holders are recycled between delivery and
        // collect reviews. A delivery review shows the delivery label and the delivery rating row;
        // a collect review shows only the collect label.
        boolean delivery = ratingDTO.isDelivery();
        holder.vCollect.setVisibility(delivery ? View.GONE : View.VISIBLE);
        holder.vDelivery.setVisibility(delivery ? View.VISIBLE : View.GONE);
        holder.layoutDeliveryRating.setVisibility(delivery ? View.VISIBLE : View.GONE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_restaurant_review, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return reviews != null ? reviews.size() : 0;
    }
}
