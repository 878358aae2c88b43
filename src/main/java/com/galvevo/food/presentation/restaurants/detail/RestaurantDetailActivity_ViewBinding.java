/*
 * Fills the restaurant detail screen's view fields from the given root: header card and tabs,
 * collect and delivery time blocks, rating summary, closed-restaurant overlay, menu search overlay
 * and address picker. The base binding runs first, then every field declared for this screen is
 * assigned in one pass. No unbind is defined here, so the inherited one from
 * BaseActivity_ViewBinding is what runs on unbind, and this class itself never clears the fields
 * it sets.
 */
package com.galvevo.food.presentation.restaurants.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.galvevo.food.presentation.BaseActivity_ViewBinding;
import com.galvevo.food.R;

public class RestaurantDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  @UiThread
  public RestaurantDetailActivity_ViewBinding(RestaurantDetailActivity activity, View view) {
    // The base binding assigns the fields shared with other screens before the screen-specific
    // lookups below; a failure there stops this constructor before any of them run.
    super(activity, view);

    activity.cardRestaurantBackground = Utils.findRequiredViewAsType(view, R.id.cardRestaurantBackground, "field 'cardRestaurantBackground'", CardView.class);
    activity.tabLayout = Utils.findRequiredViewAsType(view, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    activity.tvName = Utils.findRequiredViewAsType(view, R.id.tvName, "field 'tvName'", TextView.class);
    activity.tvTags = Utils.findRequiredViewAsType(view, R.id.tvTags, "field 'tvTags'", TextView.class);
    // findRequiredView without a class returns a plain View, which suits containers the activity
    // only needs as View values, such as for showing or hiding them.
    activity.layoutRestaurantTimes = Utils.findRequiredView(view, R.id.layoutRestaurantTimes, "field 'layoutRestaurantTimes'");
    activity.layoutCollectTime = Utils.findRequiredView(view, R.id.layoutCollectTime, "field 'layoutCollectTime'");
    // The collect block and the delivery block below have the same shape: a header, a circle
    // container, the time and its minutes label.
    activity.tvCollectHeader = Utils.findRequiredViewAsType(view, R.id.tvCollectHeader, "field 'tvCollectHeader'", TextView.class);
    activity.layoutCollectTimeCircle = Utils.findRequiredView(view, R.id.layoutCollectTimeCircle, "field 'layoutCollectTimeCircle'");
    activity.tvCollectTime = Utils.findRequiredViewAsType(view, R.id.tvCollectTime, "field 'tvCollectTime'", TextView.class);
    activity.tvCollectTimeMins = Utils.findRequiredViewAsType(view, R.id.tvCollectTimeMins, "field 'tvCollectTimeMins'", TextView.class);
    activity.layoutDeliveryTime = Utils.findRequiredView(view, R.id.layoutDeliveryTime, "field 'layoutDeliveryTime'");
    activity.tvDeliveryHeader = Utils.findRequiredViewAsType(view, R.id.tvDeliveryHeader, "field 'tvDeliveryHeader'", TextView.class);
    activity.layoutDeliveryTimeCircle = Utils.findRequiredView(view, R.id.layoutDeliveryTimeCircle, "field 'layoutDeliveryTimeCircle'");
    activity.tvDeliveryTime = Utils.findRequiredViewAsType(view, R.id.tvDeliveryTime, "field 'tvDeliveryTime'", TextView.class);
    activity.tvDeliveryTimeMins = Utils.findRequiredViewAsType(view, R.id.tvDeliveryTimeMins, "field 'tvDeliveryTimeMins'", TextView.class);
    activity.tvDistance = Utils.findRequiredViewAsType(view, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    activity.ivLogo = Utils.findRequiredViewAsType(view, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    activity.ivBackground = Utils.findRequiredViewAsType(view, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
    // The overlay and its next-opening text are separate fields, so the text can be set while the
    // overlay's visibility is managed on its own.
    activity.overlayRestaurantUnavailable = Utils.findRequiredView(view, R.id.overlayRestaurantUnavailable, "field 'overlayRestaurantUnavailable'");
    activity.tvRestaurantUnavailableOpeningNext = Utils.findRequiredViewAsType(view, R.id.tvRestaurantUnavailableOpeningNext, "field 'tvRestaurantUnavailableOpeningNext'", TextView.class);
    // Three indicator text views are bound by separate ids; each must exist in the layout or
    // binding fails.
    activity.tvIndicator1 = Utils.findRequiredViewAsType(view, R.id.tvIndicator1, "field 'tvIndicator1'", TextView.class);
    activity.tvIndicator2 = Utils.findRequiredViewAsType(view, R.id.tvIndicator2, "field 'tvIndicator2'", TextView.class);
    activity.tvIndicator3 = Utils.findRequiredViewAsType(view, R.id.tvIndicator3, "field 'tvIndicator3'", TextView.class);
    activity.tvPromotionMessage = Utils.findRequiredViewAsType(view, R.id.tvPromotionMessage, "field 'tvPromotionMessage'", TextView.class);
    // The search overlay, its results list and its empty view are looked up together; the activity
    // can switch between list and empty view inside the overlay.
    activity.llMenuSearchOverlay = Utils.findRequiredViewAsType(view, R.id.llMenuSearchOverlay, "field 'llMenuSearchOverlay'", LinearLayout.class);
    activity.rvMenuSearch = Utils.findRequiredViewAsType(view, R.id.rvMenuSearch, "field 'rvMenuSearch'", RecyclerView.class);
    activity.layoutRestaurantSearchEmptyView = Utils.findRequiredViewAsType(view, R.id.layoutRestaurantSearchEmptyView, "field 'layoutRestaurantSearchEmptyView'", LinearLayout.class);
    activity.ivRatingStar = Utils.findRequiredViewAsType(view, R.id.ivRatingStar, "field 'ivRatingStar'", ImageView.class);
    activity.tvAvgRating = Utils.findRequiredViewAsType(view, R.id.tvAvgRating, "field 'tvAvgRating'", TextView.class);
    activity.tvNumRatings = Utils.findRequiredViewAsType(view, R.id.tvNumRatings, "field 'tvNumRatings'", TextView.class);
    // Typed only as ViewGroup, so the layout may use any container class for this id.
    activity.layoutMarketingDisplay = Utils.findRequiredViewAsType(view, R.id.layoutMarketingDisplay, "field 'layoutMarketingDisplay'", ViewGroup.class);
    activity.tvMarketingDisplay = Utils.findRequiredViewAsType(view, R.id.tvMarketingDisplay, "field 'tvMarketingDisplay'", TextView.class);
    // Despite its name this is bound as a LinearLayout, so the layout must use a LinearLayout or a
    // subclass for this id.
    activity.btnChooseLocation = Utils.findRequiredViewAsType(view, R.id.btnChooseLocation, "field 'btnChooseLocation'", LinearLayout.class);
    activity.rvAddresses = Utils.findRequiredViewAsType(view, R.id.rvAddresses, "field 'rvAddresses'", RecyclerView.class);
    // Bound as a plain View, so any view type can serve as this button and as the loading
    // indicator below.
    activity.btnNewLocation = Utils.findRequiredView(view, R.id.btnNewLocation, "field 'btnNewLocation'");
    activity.loadingProgress = Utils.findRequiredView(view, R.id.loadingProgress, "field 'loadingProgress'");
  }
}
