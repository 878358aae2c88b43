/*
 * Wires the views of one restaurant card row into the fields of a
 * RestaurantCardViewBinder.RestaurantViewHolder, one lookup per field, each by resource id inside
 * the given source view. ButterKnife.bind in the holder's constructor finds this class by name:
 * the holder's binary class name plus _ViewBinding. Renaming either class breaks that link. Every
 * lookup here is a required one. If the inflated card layout lacks a listed id, or holds a view of
 * the wrong type there, binding fails with an exception that names the field given in the message
 * string.
 */
package com.galvevo.food.presentation.restaurants.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevo.food.R;

public class RestaurantCardViewBinder$RestaurantViewHolder_ViewBinding implements Unbinder {

    /**
     * Runs once per holder, on the UI thread, right after the card layout is inflated; the
     * holder's fields are package-private so this same-package class can assign them directly.
     */
    @UiThread
    public RestaurantCardViewBinder$RestaurantViewHolder_ViewBinding(RestaurantCardViewBinder.RestaurantViewHolder target, View source) {
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvTags = Utils.findRequiredViewAsType(source, R.id.tvTags, "field 'tvTags'", TextView.class);

        // Container layouts are fetched untyped as plain View, since the binder only toggles their
        // visibility and tints their backgrounds.
        target.layoutCollectTime = Utils.findRequiredView(source, R.id.layoutCollectTime, "field 'layoutCollectTime'");
        target.tvCollectHeader = Utils.findRequiredViewAsType(source, R.id.tvCollectHeader, "field 'tvCollectHeader'", TextView.class);
        target.layoutCollectTimeCircle = Utils.findRequiredView(source, R.id.layoutCollectTimeCircle, "field 'layoutCollectTimeCircle'");
        target.tvCollectTime = Utils.findRequiredViewAsType(source, R.id.tvCollectTime, "field 'tvCollectTime'", TextView.class);
        target.tvCollectTimeMins = Utils.findRequiredViewAsType(source, R.id.tvCollectTimeMins, "field 'tvCollectTimeMins'", TextView.class);

        target.layoutDeliveryTime = Utils.findRequiredView(source, R.id.layoutDeliveryTime, "field 'layoutDeliveryTime'");
        target.tvDeliveryHeader = Utils.findRequiredViewAsType(source, R.id.tvDeliveryHeader, "field 'tvDeliveryHeader'", TextView.class);
        target.layoutDeliveryTimeCircle = Utils.findRequiredView(source, R.id.layoutDeliveryTimeCircle, "field 'layoutDeliveryTimeCircle'");
        target.tvDeliveryTime = Utils.findRequiredViewAsType(source, R.id.tvDeliveryTime, "field 'tvDeliveryTime'", TextView.class);
        target.tvDeliveryTimeMins = Utils.findRequiredViewAsType(source, R.id.tvDeliveryTimeMins, "field 'tvDeliveryTimeMins'", TextView.class);
        target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
        target.ivRestaurantLogo = Utils.findRequiredViewAsType(source, R.id.ivRestaurantLogo, "field 'ivRestaurantLogo'", ImageView.class);
        target.ivRestaurantBackground = Utils.findRequiredViewAsType(source, R.id.ivRestaurantBackground, "field 'ivRestaurantBackground'", ImageView.class);


        // The overlay and its message are bound for every card, because the binder switches them
        // on and off per row.
        target.overlayRestaurantUnavailable = Utils.findRequiredView(source, R.id.overlayRestaurantUnavailable, "field 'overlayRestaurantUnavailable'");
        target.tvRestaurantUnavailableOpeningNext = Utils.findRequiredViewAsType(source, R.id.tvRestaurantUnavailableOpeningNext, "field 'tvRestaurantUnavailableOpeningNext'", TextView.class);
        target.tvIndicator1 = Utils.findRequiredViewAsType(source, R.id.tvIndicator1, "field 'tvIndicator1'", TextView.class);
        target.tvIndicator2 = Utils.findRequiredViewAsType(source, R.id.tvIndicator2, "field 'tvIndicator2'", TextView.class);
        target.tvIndicator3 = Utils.findRequiredViewAsType(source, R.id.tvIndicator3, "field 'tvIndicator3'", TextView.class);
        target.tvPromotionMessage = Utils.findRequiredViewAsType(source, R.id.tvPromotionMessage, "field 'tvPromotionMessage'", TextView.class);
        target.ivRatingStar = Utils.findRequiredViewAsType(source, R.id.ivRatingStar, "field 'ivRatingStar'", ImageView.class);
        target.tvAvgRating = Utils.findRequiredViewAsType(source, R.id.tvAvgRating, "field 'tvAvgRating'", TextView.class);
        target.tvNumRatings = Utils.findRequiredViewAsType(source, R.id.tvNumRatings, "field 'tvNumRatings'", TextView.class);
        // Typed as ViewGroup to match the holder's field; the type check fails if the layout puts
        // a plain View under this id.
        target.layoutMarketingDisplay = Utils.findRequiredViewAsType(source, R.id.layoutMarketingDisplay, "field 'layoutMarketingDisplay'", ViewGroup.class);
        target.tvMarketingDisplay = Utils.findRequiredViewAsType(source, R.id.tvMarketingDisplay, "field 'tvMarketingDisplay'", TextView.class);
    }

    /**
     * Releases nothing: the holder's fields keep their views after this call.
     */
    @Override
    public void unbind() {
    }

}
