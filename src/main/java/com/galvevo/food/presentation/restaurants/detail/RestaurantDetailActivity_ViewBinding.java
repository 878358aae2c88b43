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

/**
 * Assigns the restaurant detail screen's views to the activity's fields, one call per field, all
 * looked up under the root view passed in.
 */
public class RestaurantDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  @UiThread
  public RestaurantDetailActivity_ViewBinding(RestaurantDetailActivity activity, View view) {
    // Base class fields are bound first; the lines below only add this screen's own fields.
    super(activity, view);

    // Each string names the target field and travels with its ID, so if a field is renamed or its
    // layout ID changes, update both together.
    activity.cardRestaurantBackground = Utils.findRequiredViewAsType(view, 2131362041, "field 'cardRestaurantBackground'", CardView.class);
    activity.tabLayout = Utils.findRequiredViewAsType(view, 2131362883, "field 'tabLayout'", TabLayout.class);
    activity.tvName = Utils.findRequiredViewAsType(view, 2131363146, "field 'tvName'", TextView.class);
    activity.tvTags = Utils.findRequiredViewAsType(view, 2131363147, "field 'tvTags'", TextView.class);
    // findRequiredView yields a plain View, so these fields are held at View type and callers get
    // only View methods from them.
    activity.layoutRestaurantTimes = Utils.findRequiredView(view, 2131362513, "field 'layoutRestaurantTimes'");
    // Collect and delivery timing use parallel sets: a container, a header, a circle view, and
    // separate time and minutes text. Keep the two sets in step when either changes.
    activity.layoutCollectTime = Utils.findRequiredView(view, 2131362453, "field 'layoutCollectTime'");
    activity.tvCollectHeader = Utils.findRequiredViewAsType(view, 2131362987, "field 'tvCollectHeader'", TextView.class);
    activity.layoutCollectTimeCircle = Utils.findRequiredView(view, 2131362454, "field 'layoutCollectTimeCircle'");
    activity.tvCollectTime = Utils.findRequiredViewAsType(view, 2131362989, "field 'tvCollectTime'", TextView.class);
    activity.tvCollectTimeMins = Utils.findRequiredViewAsType(view, 2131362990, "field 'tvCollectTimeMins'", TextView.class);
    activity.layoutDeliveryTime = Utils.findRequiredView(view, 2131362456, "field 'layoutDeliveryTime'");
    activity.tvDeliveryHeader = Utils.findRequiredViewAsType(view, 2131363001, "field 'tvDeliveryHeader'", TextView.class);
    activity.layoutDeliveryTimeCircle = Utils.findRequiredView(view, 2131362457, "field 'layoutDeliveryTimeCircle'");
    activity.tvDeliveryTime = Utils.findRequiredViewAsType(view, 2131363004, "field 'tvDeliveryTime'", TextView.class);
    activity.tvDeliveryTimeMins = Utils.findRequiredViewAsType(view, 2131363005, "field 'tvDeliveryTimeMins'", TextView.class);
    activity.tvDistance = Utils.findRequiredViewAsType(view, 2131363142, "field 'tvDistance'", TextView.class);
    activity.ivLogo = Utils.findRequiredViewAsType(view, 2131362420, "field 'ivLogo'", ImageView.class);
    activity.ivBackground = Utils.findRequiredViewAsType(view, 2131362417, "field 'ivBackground'", ImageView.class);
    activity.overlayRestaurantUnavailable = Utils.findRequiredView(view, 2131362677, "field 'overlayRestaurantUnavailable'");
    activity.tvRestaurantUnavailableOpeningNext = Utils.findRequiredViewAsType(view, 2131363151, "field 'tvRestaurantUnavailableOpeningNext'", TextView.class);
    // The three indicators are separate fields rather than a list, so adding another needs its own
    // field and its own line here.
    activity.tvIndicator1 = Utils.findRequiredViewAsType(view, 2131363044, "field 'tvIndicator1'", TextView.class);
    activity.tvIndicator2 = Utils.findRequiredViewAsType(view, 2131363045, "field 'tvIndicator2'", TextView.class);
    activity.tvIndicator3 = Utils.findRequiredViewAsType(view, 2131363046, "field 'tvIndicator3'", TextView.class);
    activity.tvPromotionMessage = Utils.findRequiredViewAsType(view, 2131363121, "field 'tvPromotionMessage'", TextView.class);
    activity.llMenuSearchOverlay = Utils.findRequiredViewAsType(view, 2131362567, "field 'llMenuSearchOverlay'", LinearLayout.class);
    activity.rvMenuSearch = Utils.findRequiredViewAsType(view, 2131362793, "field 'rvMenuSearch'", RecyclerView.class);
    activity.layoutRestaurantSearchEmptyView = Utils.findRequiredViewAsType(view, 2131362512, "field 'layoutRestaurantSearchEmptyView'", LinearLayout.class);
    activity.ivRatingStar = Utils.findRequiredViewAsType(view, 2131362415, "field 'ivRatingStar'", ImageView.class);
    activity.tvAvgRating = Utils.findRequiredViewAsType(view, 2131362971, "field 'tvAvgRating'", TextView.class);
    activity.tvNumRatings = Utils.findRequiredViewAsType(view, 2131363080, "field 'tvNumRatings'", TextView.class);
    activity.layoutMarketingDisplay = Utils.findRequiredViewAsType(view, 2131362484, "field 'layoutMarketingDisplay'", ViewGroup.class);
    activity.tvMarketingDisplay = Utils.findRequiredViewAsType(view, 2131363059, "field 'tvMarketingDisplay'", TextView.class);
    activity.btnChooseLocation = Utils.findRequiredViewAsType(view, 2131361923, "field 'btnChooseLocation'", LinearLayout.class);
    activity.rvAddresses = Utils.findRequiredViewAsType(view, 2131362806, "field 'rvAddresses'", RecyclerView.class);
    activity.btnNewLocation = Utils.findRequiredView(view, 2131362011, "field 'btnNewLocation'");
    activity.loadingProgress = Utils.findRequiredView(view, 2131362478, "field 'loadingProgress'");
  }
}
