/*
 * Finds the restaurant-group row's thirteen views by resource id and stores each into the matching
 * field of the holder. Each lookup uses the required variant, which throws if the view is missing;
 * the quoted field name only feeds that error message. unbind nulls the same thirteen fields and
 * then the stored holder. After that, a second unbind call throws IllegalStateException.
 */
package com.galvevo.food.presentation.landinglist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.galvevo.food.R;

public class LandingListAdapter$RestaurantGroupViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields were filled. It becomes null once unbind runs, and unbind uses that
     * null to detect a repeat call.
     */
    private LandingListAdapter.RestaurantGroupViewHolder target;

    @UiThread
    public LandingListAdapter$RestaurantGroupViewHolder_ViewBinding(LandingListAdapter.RestaurantGroupViewHolder vh, View view) {
        this.target = vh;
        vh.tvName = Utils.findRequiredViewAsType(view, R.id.tvName, "field 'tvName'", TextView.class);
        vh.tvTags = Utils.findRequiredViewAsType(view, R.id.tvTags, "field 'tvTags'", TextView.class);
        vh.tvNumRestaurants = Utils.findRequiredViewAsType(view, R.id.tvNumRestaurants, "field 'tvNumRestaurants'", TextView.class);
        vh.ivLogo = Utils.findRequiredViewAsType(view, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
        vh.ivBackground = Utils.findRequiredViewAsType(view, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
        // This view is fetched without a type cast, as a plain View, because the adapter only
        // toggles its visibility.
        vh.overlayRestaurantUnavailable = Utils.findRequiredView(view, R.id.overlayRestaurantUnavailable, "field 'overlayRestaurantUnavailable'");
        vh.tvRestaurantUnavailableOpeningNext = Utils.findRequiredViewAsType(view, R.id.tvRestaurantUnavailableOpeningNext, "field 'tvRestaurantUnavailableOpeningNext'", TextView.class);
        vh.tvIndicator1 = Utils.findRequiredViewAsType(view, R.id.tvIndicator1, "field 'tvIndicator1'", TextView.class);
        vh.tvIndicator2 = Utils.findRequiredViewAsType(view, R.id.tvIndicator2, "field 'tvIndicator2'", TextView.class);
        vh.tvIndicator3 = Utils.findRequiredViewAsType(view, R.id.tvIndicator3, "field 'tvIndicator3'", TextView.class);
        vh.tvPromotionMessage = Utils.findRequiredViewAsType(view, R.id.tvPromotionMessage, "field 'tvPromotionMessage'", TextView.class);
        vh.layoutMarketingDisplay = Utils.findRequiredViewAsType(view, R.id.layoutMarketingDisplay, "field 'layoutMarketingDisplay'", ViewGroup.class);
        // The resource id is snake_case while the field is camelCase. The quoted string names the
        // field, not the id.
        vh.tvMarketingDisplay = Utils.findRequiredViewAsType(view, R.id.tv_marketingDisplay, "field 'tvMarketingDisplay'", TextView.class);
    }

    @Override
    public void unbind() {
        // The holder is read into a local first, so its fields can still be cleared after target
        // is set to null.
        LandingListAdapter.RestaurantGroupViewHolder vh = this.target;
        if (vh == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a later unbind throws even though the fields are
        // already null.
        this.target = null;

        // Nulling every field drops the holder's references to the row's views.
        vh.tvName = null;
        vh.tvTags = null;
        vh.tvNumRestaurants = null;
        vh.ivLogo = null;
        vh.ivBackground = null;
        vh.overlayRestaurantUnavailable = null;
        vh.tvRestaurantUnavailableOpeningNext = null;
        vh.tvIndicator1 = null;
        vh.tvIndicator2 = null;
        vh.tvIndicator3 = null;
        vh.tvPromotionMessage = null;
        vh.layoutMarketingDisplay = null;
        vh.tvMarketingDisplay = null;
    }
}
