package com.galvevo.food.presentation.restaurants.detail.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galvevo.food.presentation.BaseActivity_ViewBinding;

/**
 * Binds the detail screen's views onto the activity's fields. The superclass call binds the base
 * activity's own fields first.
 */
public class MenuItemDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
   @UiThread
   public MenuItemDetailActivity_ViewBinding(MenuItemDetailActivity activity, View view) {
      super(activity, view);
      // Each quoted name labels the field being assigned. Keep the name and the assignment in step
      // when a field is renamed.
      activity.scrollView = Utils.findRequiredViewAsType(view, 2131361804, "field 'scrollView'", NestedScrollView.class);
      activity.tvItemTitle = Utils.findRequiredViewAsType(view, 2131363052, "field 'tvItemTitle'", TextView.class);
      activity.tvItemDescription = Utils.findRequiredViewAsType(view, 2131363051, "field 'tvItemDescription'", TextView.class);
      activity.tvVariantRequired = Utils.findRequiredViewAsType(view, 2131363205, "field 'tvVariantRequired'", TextView.class);
      activity.rvVariants = Utils.findRequiredViewAsType(view, 2131362805, "field 'rvVariants'", RecyclerView.class);
      activity.layoutVariantGroups = Utils.findRequiredViewAsType(view, 2131362533, "field 'layoutVariantGroups'", LinearLayout.class);
      activity.layoutAddonGroups = Utils.findRequiredViewAsType(view, 2131362443, "field 'layoutAddonGroups'", LinearLayout.class);
      // These lookups pass no widget class, unlike the others, so their fields take whatever view
      // the id resolves to.
      activity.viewCartButton = Utils.findRequiredView(view, 2131363236, "field 'viewCartButton'");
      activity.tvQuantityFooterCount = Utils.findRequiredViewAsType(view, 2131363122, "field 'tvQuantityFooterCount'", TextView.class);
      activity.tvTotal = Utils.findRequiredViewAsType(view, 2131362956, "field 'tvTotal'", TextView.class);
      activity.tvBottomBarItemCount = Utils.findRequiredViewAsType(view, 2131362954, "field 'tvBottomBarItemCount'", TextView.class);
      activity.ivQuantityFooterMinus = Utils.findRequiredView(view, 2131362411, "field 'ivQuantityFooterMinus'");
      activity.ivQuantityFooterPlus = Utils.findRequiredView(view, 2131362412, "field 'ivQuantityFooterPlus'");
      activity.tvAddToCartLabel = Utils.findRequiredViewAsType(view, 2131362955, "field 'tvAddToCartLabel'", TextView.class);
      activity.viewUnavailable = Utils.findRequiredViewAsType(view, 2131363238, "field 'viewUnavailable'", LinearLayout.class);
      activity.tvUnavailableTitle = Utils.findRequiredViewAsType(view, 2131363203, "field 'tvUnavailableTitle'", TextView.class);
      activity.tvUnavailableMessage = Utils.findRequiredViewAsType(view, 2131363202, "field 'tvUnavailableMessage'", TextView.class);
      activity.ivFoodItemImage = Utils.findRequiredViewAsType(view, 2131362298, "field 'ivFoodItemImage'", ImageView.class);
      activity.appBar = Utils.findRequiredViewAsType(view, 2131361891, "field 'appBar'", AppBarLayout.class);
      activity.toolbarLayout = Utils.findRequiredViewAsType(view, 2131362934, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
      activity.btnChooseLocation = Utils.findRequiredViewAsType(view, 2131361923, "field 'btnChooseLocation'", LinearLayout.class);
      activity.rvAddresses = Utils.findRequiredViewAsType(view, 2131362806, "field 'rvAddresses'", RecyclerView.class);
      activity.btnNewLocation = Utils.findRequiredView(view, 2131362011, "field 'btnNewLocation'");
      activity.loadingProgress = Utils.findRequiredView(view, 2131362478, "field 'loadingProgress'");
      activity.layoutQuantityControls = Utils.findRequiredView(view, 2131362506, "field 'layoutQuantityControls'");
   }
}
