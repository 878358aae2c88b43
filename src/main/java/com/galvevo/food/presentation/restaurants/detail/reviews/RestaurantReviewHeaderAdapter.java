/*
 * Wraps another adapter and, when a review count text is given, puts one summary header row before
 * its items. The header shows the count and the overall food and delivery averages, both as stars
 * and as numbers. hasHeader decides both the extra row and the shift of one applied to every
 * position passed to the wrapped adapter. Star bars and numbers are coloured by the same cutoffs,
 * and a zero delivery average hides the header's delivery part.
 */
package com.galvevo.food.presentation.restaurants.detail.reviews;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvevo.food.R;
import com.galvevo.food.common.analytics.ErrorLogger;

import java.text.DecimalFormat;

class RestaurantReviewHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Class-hash values mark the header's view type and id so they are unlikely to clash with the
     * wrapped adapter's own. onCreateViewHolder picks the header layout only for this type.
     */
    private static final int headerViewType = RestaurantReviewHeaderAdapter.class.hashCode();
    private static final long headerItemId = RestaurantReviewHeaderAdapter.class.hashCode();
    private float foodRating;
    private float deliveryRating;

    @NonNull
    private RecyclerView.Adapter wrappedAdapter;
    @Nullable
    private String reviewCountText;
    private Context context;

    RestaurantReviewHeaderAdapter(@NonNull RecyclerView.Adapter wrappedAdapter, @Nullable String reviewCountText,
                                  float foodRating, float deliveryRating, Context context) {
        this.wrappedAdapter = wrappedAdapter;
        this.reviewCountText = reviewCountText;
        this.foodRating = foodRating;
        this.deliveryRating = deliveryRating;
        this.context = context;
    }

    /**
     * The header exists exactly when the count text is non-null, and the fragment passes null when
     * it wants no header.
     */
    private boolean hasHeader() {
        return reviewCountText != null;
    }

    /**
     * Thresholds: 4.7 and up is excellent, above 4.1 is very good, and the rest is average. The
     * upper threshold is a float, so 4.7f counts as excellent, and exactly 4.1
     * is average.
     */
    private void tintRatingBar(RatingBar ratingBar, float rating) {
        int color;
        if (rating >= 4.7f) {
            color = R.color.colorOverallReviewExcellent;
        } else if (rating > 4.1d) {
            color = R.color.colorOverallReviewVeryGood;
        } else {
            color = R.color.colorOverallReviewAverage;
        }

        try {
            LayerDrawable drawable = (LayerDrawable) ratingBar.getProgressDrawable();
            // A bar with no progress drawable is skipped. Other failures, such as a drawable that
            // is not a layer list, are caught and logged.
            if (drawable != null) {
                drawable.mutate();
                // The drawable is mutated before tinting so its shared state, and other bars using
                // it, keep their colour. Only the third layer is tinted.
                DrawableCompat.setTint(drawable.getDrawable(2), context.getResources().getColor(color));
            }
        } catch (Exception e) {
            ErrorLogger.INSTANCE.logException(e);
        }
    }

    /**
     * Uses the same cutoffs as tintRatingBar, so a number and its stars get one colour; a change
     * to one set of thresholds must be copied to the other. For example, 4.3 is very good, 4.8 is
     * excellent and 3.9 is average.
     */
    private void colorRatingText(TextView textView, float rating) {
        int color;
        if (rating >= 4.7f) {
            color = R.color.colorOverallReviewExcellent;
        } else if (rating > 4.1d) {
            color = R.color.colorOverallReviewVeryGood;
        } else {
            color = R.color.colorOverallReviewAverage;
        }
        textView.setTextColor(context.getResources().getColor(color));
    }

    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount() + (hasHeader() ? 1 : 0);
    }

    @Override
    public long getItemId(int position) {
        // With a header, position 0 is the header and every later position maps to one less in the
        // wrapped adapter, so position 3 reads wrapped item 2. Without a header, positions pass
        // through unchanged.
        if (hasHeader() && position == 0) {
            return headerItemId;
        }
        return wrappedAdapter.getItemId(position - (hasHeader() ? 1 : 0));
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && position == 0) {
            return headerViewType;
        }
        return wrappedAdapter.getItemViewType(position - (hasHeader() ? 1 : 0));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (hasHeader() && position == 0) {
            if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.tvReviewCount.setText(reviewCountText);
                headerViewHolder.ratingOverallFood.setRating(foodRating);
                tintRatingBar(headerViewHolder.ratingOverallFood, foodRating);

                headerViewHolder.ratingOverallDelivery.setRating(deliveryRating);
                tintRatingBar(headerViewHolder.ratingOverallDelivery, deliveryRating);

                // The pattern keeps at most one decimal and drops a trailing zero: 4.0 shows as 4,
                // and 4.25 shows as 4.2 under the default half-even rounding. The decimal
                // separator follows the default locale.
                DecimalFormat decimalFormat = new DecimalFormat("#.#");
                headerViewHolder.tvRatingFood.setText(String.valueOf(decimalFormat.format(foodRating)));
                colorRatingText(headerViewHolder.tvRatingFood, foodRating);

                headerViewHolder.tvRatingDelivery.setText(String.valueOf(decimalFormat.format(deliveryRating)));
                colorRatingText(headerViewHolder.tvRatingDelivery, deliveryRating);

                // A delivery average of 0, as when the fragment had no averages, hides the divider
                // and the delivery container. A positive value shows them again on a recycled
                // header.
                headerViewHolder.deviderView.setVisibility(deliveryRating > 0f ? View.VISIBLE : View.GONE);
                headerViewHolder.deliveryRatingContainer.setVisibility(deliveryRating > 0f ? View.VISIBLE : View.GONE);
            }
        } else {
            // Non-header rows are delegated with the position moved back past the header.
            wrappedAdapter.onBindViewHolder(holder, position - (hasHeader() ? 1 : 0));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != headerViewType) return wrappedAdapter.onCreateViewHolder(parent, viewType);

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_restaurant_review_header, parent, false);
        return new HeaderViewHolder(view);
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_review_count)
        TextView tvReviewCount;
        @BindView(R.id.rating_overall_food)
        RatingBar ratingOverallFood;
        @BindView(R.id.rating_overall_delivery)
        RatingBar ratingOverallDelivery;
        @BindView(R.id.tv_rating_food)
        TextView tvRatingFood;
        @BindView(R.id.tv_rating_delivery)
        TextView tvRatingDelivery;
        @BindView(R.id.delivery_rating_container)
        View deliveryRatingContainer;
        @BindView(R.id.devider_view)
        View deviderView;

        HeaderViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
