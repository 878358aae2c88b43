/*
 * Fills one restaurant card from a RestaurantDTO and a colour theme: name, tags, delivery and
 * collection times, rounded distance, rating tier, closed overlay, promotion styling, marketing
 * banner, up to three indicator chips, and the logo and header images loaded through Glide. The
 * static bindRestaurantCard does all the work against the view fields of the nested
 * RestaurantViewHolder, which ButterKnife fills when the holder is built. RecyclerView reuses
 * holders, so the binder resets visibility and colours before branching. Theme colours go on
 * before the promotion branch so that branch can override them.
 */
package com.galvevo.food.presentation.restaurants.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantColorTheme;
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantDTO;

import java.util.Locale;

public class RestaurantCardViewBinder {

    /**
     * Shows and hides views from the DTO's flags; a null restaurant returns at once and leaves
     * whatever the holder showed before.
     */
    public static void bindRestaurantCard(RestaurantViewHolder viewHolder, RestaurantDTO restaurant, RestaurantColorTheme restaurantColorTheme) {
        if (restaurant == null) return;
        viewHolder.tvName.setText(restaurant.getDisplayName());
        viewHolder.tvTags.setText(restaurant.getTagString());
        // Each time block appears only for an available restaurant offering that mode; a closed
        // one hides both and shows the overlay instead.
        viewHolder.layoutDeliveryTime.setVisibility(restaurant.isAvailable() && restaurant.isDelivery() ? View.VISIBLE : View.GONE);
        viewHolder.layoutCollectTime.setVisibility(restaurant.isAvailable() && restaurant.isCollection() ? View.VISIBLE : View.GONE);

        Context context = viewHolder.itemView.getContext();
        // Times go in through format string resources, so the wording and units around each time
        // come from R.string, not from this code.
        viewHolder.tvCollectTime.setText(context.getString(R.string.restaurant_collect_time, restaurant.getCollectTime()));
        viewHolder.tvDeliveryTime.setText(context.getString(R.string.restaurant_delivery_time, restaurant.getDeliveryTime()));

        // distance rounded to the nearest 100 m
        float distance = Math.round(restaurant.getDistance() / 100.0f) * 100;
        // Math.round on a float rounds halves up. So 949 m gives 9.49, then 9, then 900 m. 950 m
        // gives 9.5, then 10, then 1000 m, and switches to kilometres as 1.0. 1460 m gives 1500 m,
        // passed on as 1.5 km.
        float distanceKm = distance / 1000;
        if (distance >= 1000) {
            viewHolder.tvDistance.setText(context.getString(R.string.restaurant_distance_km, distanceKm));
        } else {
            viewHolder.tvDistance.setText(viewHolder.itemView.getContext().getString(R.string.restaurant_distance_m, distance));
        }

        // Rating views appear only when statistics exist and hold at least one rating; otherwise
        // the star, average and count are all hidden.
        if (restaurant.getStatistics() != null && restaurant.getStatistics().getNumRatings() > 0) {
            // Locale.ENGLISH keeps ASCII digits whatever the device locale; 120 ratings render as
            // "(120+)  •".
            viewHolder.tvNumRatings.setText(String.format(Locale.ENGLISH, "(%d+)  \u2022", restaurant.getStatistics().getNumRatings()));
            viewHolder.tvNumRatings.setVisibility(View.VISIBLE);

            // Tiers: 4.7 and up is great, 4.5 up to 4.7 is good, and anything below is average.
            // The tier uses the raw value, so 4.69 gets the good colour even though it prints as
            // 4.7.
            if (restaurant.getStatistics().getAverageFoodRating() >= 4.7f) {
                viewHolder.ivRatingStar.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_great));
                viewHolder.tvAvgRating.setTextColor(context.getResources().getColor(R.color.rateGreat));
            } else if (restaurant.getStatistics().getAverageFoodRating() >= 4.5) {
                viewHolder.ivRatingStar.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_good));
                viewHolder.tvAvgRating.setTextColor(context.getResources().getColor(R.color.rateGood));
            } else {
                viewHolder.ivRatingStar.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_average));
                viewHolder.tvAvgRating.setTextColor(context.getResources().getColor(R.color.rateAverage));
            }
            viewHolder.tvAvgRating.setText(String.format(Locale.ENGLISH, "%.1f", restaurant.getStatistics().getAverageFoodRating()));

            viewHolder.ivRatingStar.setVisibility(View.VISIBLE);
            viewHolder.tvAvgRating.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivRatingStar.setVisibility(View.GONE);
            viewHolder.tvAvgRating.setVisibility(View.GONE);
            viewHolder.tvNumRatings.setVisibility(View.GONE);
        }


        // A closed restaurant gets the overlay plus its next-opening message; an open one only
        // hides the overlay.
        if (!restaurant.isAvailable()) {
            viewHolder.overlayRestaurantUnavailable.setVisibility(View.VISIBLE);
            viewHolder.tvRestaurantUnavailableOpeningNext.setText(restaurant.getNextOpenMessage());
        } else {
            viewHolder.overlayRestaurantUnavailable.setVisibility(View.GONE);
        }
        //reset colors
        viewHolder.layoutDeliveryTime.getBackground().clearColorFilter();

        // Plain theme colours for both time circles and time texts. The promotion branch below may
        // replace the delivery ones, and reapplying them here stops a reused holder from keeping
        // promotion colours.
        viewHolder.layoutDeliveryTimeCircle.getBackground().setColorFilter(restaurantColorTheme.deliveryBackgroundColor, PorterDuff.Mode.SRC_OVER);
        viewHolder.tvDeliveryTime.setTextColor(restaurantColorTheme.deliveryTimeColor);
        viewHolder.tvDeliveryTimeMins.setTextColor(restaurantColorTheme.deliveryTimeColor);
        viewHolder.layoutCollectTimeCircle.getBackground().setColorFilter(restaurantColorTheme.collectBackgroundColor, PorterDuff.Mode.SRC_OVER);
        viewHolder.tvCollectTime.setTextColor(restaurantColorTheme.collectTimeColor);
        viewHolder.tvCollectTimeMins.setTextColor(restaurantColorTheme.collectTimeColor);

        // Promotion styling needs both an available restaurant and a non-null promotion; every
        // other case falls to the plain delivery look below.
        if (restaurant.isAvailable() && restaurant.getPromotion() != null) {
            // With a ribbon, the promotion title goes onto the ribbon in the theme's ribbon
            // colour. The delivery block keeps the standard black header and label, and its
            // background stays as cleared above.
            if (restaurant.getPromotion().showPromoRibbon()) {
                viewHolder.tvPromotionMessage.setVisibility(View.VISIBLE);
                viewHolder.tvPromotionMessage.setText(restaurant.getPromotion().getRibbonTitle());
                viewHolder.tvPromotionMessage.setBackgroundColor(restaurantColorTheme.promoRibbonColor);
                viewHolder.tvDeliveryHeader.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.black));
                viewHolder.tvDeliveryHeader.setText(viewHolder.itemView.getResources().getString(R.string.restaurant_delivery));
            } else {
                viewHolder.tvPromotionMessage.setVisibility(View.GONE);
                //has promotion but don't show the ribbon
                viewHolder.layoutDeliveryTimeCircle.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_OVER);
                viewHolder.layoutDeliveryTime.getBackground().setColorFilter(restaurantColorTheme.deliveryPromoBackgroundColor, PorterDuff.Mode.SRC_OVER);
                viewHolder.tvDeliveryTime.setTextColor(restaurantColorTheme.deliveryPromoTimeColor);
                viewHolder.tvDeliveryTimeMins.setTextColor(restaurantColorTheme.deliveryPromoTimeColor);
                viewHolder.tvDeliveryHeader.setTextColor(restaurantColorTheme.deliveryPromoTitleColor);

                // Without a ribbon, the promotion title becomes the delivery header with each
                // space turned into a line break. So "Free delivery" shows on two lines, over a
                // white circle and a promo-coloured block.
                viewHolder.tvDeliveryHeader.setText(restaurant.getPromotion().getRibbonTitle().replace(" ", "\n"));
            }
        } else {
            //unavailable or no promotion
            viewHolder.tvPromotionMessage.setVisibility(View.GONE);
            viewHolder.layoutDeliveryTimeCircle.getBackground().setColorFilter(restaurantColorTheme.deliveryBackgroundColor, PorterDuff.Mode.SRC_OVER);
            // A fully transparent colour drawn SRC_OVER leaves the block's background as drawn,
            // which undoes any promo tint a reused holder carries.
            viewHolder.layoutDeliveryTime.getBackground().setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_OVER);
            viewHolder.tvDeliveryHeader.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.black));
            viewHolder.tvDeliveryHeader.setText(viewHolder.itemView.getResources().getString(R.string.restaurant_delivery));
        }

        // The banner shows only when a marketing display object is present, and only then is its
        // title set.
        if (restaurant.getMarketingDisplay() != null) {
            viewHolder.layoutMarketingDisplay.setVisibility(View.VISIBLE);
            viewHolder.tvMarketingDisplay.setText(restaurant.getMarketingDisplay().getTitle());
        } else {
            viewHolder.layoutMarketingDisplay.setVisibility(View.GONE);
        }

        // All three chips are hidden first so a reused holder with fewer indicators drops its old
        // ones; entries past the third are never shown.
        viewHolder.tvIndicator1.setVisibility(View.GONE);
        viewHolder.tvIndicator2.setVisibility(View.GONE);
        viewHolder.tvIndicator3.setVisibility(View.GONE);
        if (restaurant.getIndicators().size() > 0) {
            RestaurantDTO.IndicatorDTO indicatorDTO = restaurant.getIndicators().get(0);
            // A given background colour goes through Color.parseColor, which accepts forms such as
            // #RRGGBB or #AARRGGBB and throws IllegalArgumentException on text it cannot parse. A
            // null colour falls back to the orange resource. The tint recolours the chip's
            // background drawable.
            int color = indicatorDTO.getBackgroundColor() != null ? Color.parseColor(indicatorDTO.getBackgroundColor()) : ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.orange);
            DrawableCompat.setTint(viewHolder.tvIndicator1.getBackground(), color);
            viewHolder.tvIndicator1.setText(indicatorDTO.getTitle());
            viewHolder.tvIndicator1.setVisibility(View.VISIBLE);
        }

        if (restaurant.getIndicators().size() > 1) {
            RestaurantDTO.IndicatorDTO indicatorDTO = restaurant.getIndicators().get(1);
            int color = indicatorDTO.getBackgroundColor() != null ? Color.parseColor(indicatorDTO.getBackgroundColor()) : ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.orange);
            DrawableCompat.setTint(viewHolder.tvIndicator2.getBackground(), color);
            viewHolder.tvIndicator2.setText(indicatorDTO.getTitle());
            viewHolder.tvIndicator2.setVisibility(View.VISIBLE);
        }


        if (restaurant.getIndicators().size() > 2) {
            RestaurantDTO.IndicatorDTO indicatorDTO = restaurant.getIndicators().get(2);
            int color = indicatorDTO.getBackgroundColor() != null ? Color.parseColor(indicatorDTO.getBackgroundColor()) : ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.orange);
            DrawableCompat.setTint(viewHolder.tvIndicator3.getBackground(), color);
            viewHolder.tvIndicator3.setText(indicatorDTO.getTitle());
            viewHolder.tvIndicator3.setVisibility(View.VISIBLE);
        }


        // The logo is circle-cropped, with one placeholder for both loading and failure and a 5000
        // ms timeout. DiskCacheStrategy.DATA caches the fetched source data rather than the
        // cropped result. Loading into the same ImageView replaces any request a reused holder
        // started earlier.
        Glide.with(viewHolder.itemView.getContext())
                .load(restaurant.getLogoUrl())
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.nophotos).error(R.drawable.nophotos).timeout(5000))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))
                .into(viewHolder.ivRestaurantLogo);


        // The header image is centre-cropped and fades in over 500 ms, with its own placeholder,
        // the same timeout and the same disk cache policy.
        Glide.with(viewHolder.itemView.getContext())
                .load(restaurant.getHeaderUrl())
                .apply(RequestOptions.centerCropTransform().placeholder(R.drawable.nophoto_header).error(R.drawable.nophoto_header).timeout(5000))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .into(viewHolder.ivRestaurantBackground);
    }


    /**
     * Holds the card's views; ButterKnife.bind in the constructor fills these package-private
     * fields through the matching _ViewBinding class.
     */
    public static class RestaurantViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName)
        TextView tvName;

        @BindView(R.id.tvTags)
        TextView tvTags;

        @BindView(R.id.layoutCollectTime)
        View layoutCollectTime;

        @BindView(R.id.layoutCollectTimeCircle)
        View layoutCollectTimeCircle;

        @BindView(R.id.tvCollectHeader)
        TextView tvCollectHeader;

        @BindView(R.id.tvCollectTime)
        TextView tvCollectTime;

        @BindView(R.id.tvCollectTimeMins)
        TextView tvCollectTimeMins;

        @BindView(R.id.layoutDeliveryTime)
        View layoutDeliveryTime;

        @BindView(R.id.layoutDeliveryTimeCircle)
        View layoutDeliveryTimeCircle;

        @BindView(R.id.tvDeliveryHeader)
        TextView tvDeliveryHeader;

        @BindView(R.id.tvDeliveryTime)
        TextView tvDeliveryTime;

        @BindView(R.id.tvDeliveryTimeMins)
        TextView tvDeliveryTimeMins;

        @BindView(R.id.tvDistance)
        TextView tvDistance;

        @BindView(R.id.ivRestaurantLogo)
        ImageView ivRestaurantLogo;

        @BindView(R.id.ivRestaurantBackground)
        ImageView ivRestaurantBackground;

        @BindView(R.id.overlayRestaurantUnavailable)
        View overlayRestaurantUnavailable;

        @BindView(R.id.tvRestaurantUnavailableOpeningNext)
        TextView tvRestaurantUnavailableOpeningNext;

        @BindView(R.id.tvIndicator1)
        TextView tvIndicator1;

        @BindView(R.id.tvIndicator2)
        TextView tvIndicator2;

        @BindView(R.id.tvIndicator3)
        TextView tvIndicator3;

        @BindView(R.id.tvPromotionMessage)
        TextView tvPromotionMessage;

        @BindView(R.id.ivRatingStar)
        ImageView ivRatingStar;

        @BindView(R.id.tvAvgRating)
        TextView tvAvgRating;

        @BindView(R.id.tvNumRatings)
        TextView tvNumRatings;

        @BindView(R.id.layoutMarketingDisplay)
        ViewGroup layoutMarketingDisplay;

        @BindView(R.id.tvMarketingDisplay)
        TextView tvMarketingDisplay;

        public RestaurantViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
