package com.galvevo.food.presentation.restaurants.detail.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.b.a;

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
      activity.scrollView = a.d(view, 2131361804, "field 'scrollView'", NestedScrollView.class);
      activity.tvItemTitle = a.d(view, 2131363052, "field 'tvItemTitle'", TextView.class);
      activity.tvItemDescription = a.d(view, 2131363051, "field 'tvItemDescription'", TextView.class);
      activity.tvVariantRequired = a.d(view, 2131363205, "field 'tvVariantRequired'", TextView.class);
      activity.rvVariants = a.d(view, 2131362805, "field 'rvVariants'", RecyclerView.class);
      activity.layoutVariantGroups = a.d(view, 2131362533, "field 'layoutVariantGroups'", LinearLayout.class);
      activity.layoutAddonGroups = a.d(view, 2131362443, "field 'layoutAddonGroups'", LinearLayout.class);
      // These lookups pass no widget class, unlike the others, so their fields take whatever view
      // the id resolves to.
      activity.viewCartButton = a.c(view, 2131363236, "field 'viewCartButton'");
      activity.tvQuantityFooterCount = a.d(view, 2131363122, "field 'tvQuantityFooterCount'", TextView.class);
      activity.tvTotal = a.d(view, 2131362956, "field 'tvTotal'", TextView.class);
      activity.tvBottomBarItemCount = a.d(view, 2131362954, "field 'tvBottomBarItemCount'", TextView.class);
      activity.ivQuantityFooterMinus = a.c(view, 2131362411, "field 'ivQuantityFooterMinus'");
      activity.ivQuantityFooterPlus = a.c(view, 2131362412, "field 'ivQuantityFooterPlus'");
      activity.tvAddToCartLabel = a.d(view, 2131362955, "field 'tvAddToCartLabel'", TextView.class);
      activity.viewUnavailable = a.d(view, 2131363238, "field 'viewUnavailable'", LinearLayout.class);
      activity.tvUnavailableTitle = a.d(view, 2131363203, "field 'tvUnavailableTitle'", TextView.class);
      activity.tvUnavailableMessage = a.d(view, 2131363202, "field 'tvUnavailableMessage'", TextView.class);
      activity.ivFoodItemImage = a.d(view, 2131362298, "field 'ivFoodItemImage'", ImageView.class);
      activity.appBar = a.d(view, 2131361891, "field 'appBar'", AppBarLayout.class);
      activity.toolbarLayout = a.d(view, 2131362934, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
      activity.btnChooseLocation = a.d(view, 2131361923, "field 'btnChooseLocation'", LinearLayout.class);
      activity.rvAddresses = a.d(view, 2131362806, "field 'rvAddresses'", RecyclerView.class);
      activity.btnNewLocation = a.c(view, 2131362011, "field 'btnNewLocation'");
      activity.loadingProgress = a.c(view, 2131362478, "field 'loadingProgress'");
      activity.layoutQuantityControls = a.c(view, 2131362506, "field 'layoutQuantityControls'");
   }
}
