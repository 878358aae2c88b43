/*
 * Looks up every view the menu item detail screen uses from its root view and stores each one in
 * the matching field of the activity, after the base class has done the same for the fields it
 * shares. Every lookup is required. A missing id, or a view that is not of the requested class,
 * stops construction with an IllegalStateException whose message names the field. The constructor
 * is meant to run on the UI thread, before the activity reads any of these fields.
 */
package com.galvevo.food.presentation.restaurants.detail.menu;

import com.galvevo.food.R;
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

public class MenuItemDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
   @UiThread
   public MenuItemDetailActivity_ViewBinding(MenuItemDetailActivity activity, View view) {
      // The base class binds its own fields first, so any field it sets is ready before the fields
      // below are assigned.
      super(activity, view);
      // The quoted description is only used in the error message when the view is missing or of
      // the wrong class. The view itself is found by id alone.
      activity.scrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
      activity.tvItemTitle = Utils.findRequiredViewAsType(view, R.id.tv_itemTitle, "field 'tvItemTitle'", TextView.class);
      activity.tvItemDescription = Utils.findRequiredViewAsType(view, R.id.tv_itemDescription, "field 'tvItemDescription'", TextView.class);
      activity.tvVariantRequired = Utils.findRequiredViewAsType(view, R.id.tv_variantRequired, "field 'tvVariantRequired'", TextView.class);
      activity.rvVariants = Utils.findRequiredViewAsType(view, R.id.rv_variants, "field 'rvVariants'", RecyclerView.class);
      activity.layoutVariantGroups = Utils.findRequiredViewAsType(view, R.id.layout_variant_groups, "field 'layoutVariantGroups'", LinearLayout.class);
      activity.layoutAddonGroups = Utils.findRequiredViewAsType(view, R.id.layout_addon_groups, "field 'layoutAddonGroups'", LinearLayout.class);
      // findRequiredView checks only that the id exists, so the layout may use any view class
      // here. The field stays a plain View.
      activity.viewCartButton = Utils.findRequiredView(view, R.id.viewCartButton, "field 'viewCartButton'");
      activity.tvQuantityFooterCount = Utils.findRequiredViewAsType(view, R.id.tv_quantityFooterCount, "field 'tvQuantityFooterCount'", TextView.class);
      activity.tvTotal = Utils.findRequiredViewAsType(view, R.id.tv_total, "field 'tvTotal'", TextView.class);
      activity.tvBottomBarItemCount = Utils.findRequiredViewAsType(view, R.id.tv_bottomBarItemCount, "field 'tvBottomBarItemCount'", TextView.class);
      activity.ivQuantityFooterMinus = Utils.findRequiredView(view, R.id.iv_quantityFooterMinus, "field 'ivQuantityFooterMinus'");
      activity.ivQuantityFooterPlus = Utils.findRequiredView(view, R.id.iv_quantityFooterPlus, "field 'ivQuantityFooterPlus'");
      activity.tvAddToCartLabel = Utils.findRequiredViewAsType(view, R.id.tv_addToCartLabel, "field 'tvAddToCartLabel'", TextView.class);
      // The class is checked at bind time, so the layout must declare a LinearLayout or a subclass
      // for this id.
      activity.viewUnavailable = Utils.findRequiredViewAsType(view, R.id.viewUnavailable, "field 'viewUnavailable'", LinearLayout.class);
      activity.tvUnavailableTitle = Utils.findRequiredViewAsType(view, R.id.tv_unavailableTitle, "field 'tvUnavailableTitle'", TextView.class);
      activity.tvUnavailableMessage = Utils.findRequiredViewAsType(view, R.id.tv_unavailableMessage, "field 'tvUnavailableMessage'", TextView.class);
      activity.ivFoodItemImage = Utils.findRequiredViewAsType(view, R.id.iv_foodItemImage, "field 'ivFoodItemImage'", ImageView.class);
      activity.appBar = Utils.findRequiredViewAsType(view, R.id.appBar, "field 'appBar'", AppBarLayout.class);
      activity.toolbarLayout = Utils.findRequiredViewAsType(view, R.id.toolbarLayout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
      // Although its name suggests a button, the view is typed as a LinearLayout. Changing the
      // layout's element to another class would make this lookup throw.
      activity.btnChooseLocation = Utils.findRequiredViewAsType(view, R.id.btnChooseLocation, "field 'btnChooseLocation'", LinearLayout.class);
      activity.rvAddresses = Utils.findRequiredViewAsType(view, R.id.rvAddresses, "field 'rvAddresses'", RecyclerView.class);
      activity.btnNewLocation = Utils.findRequiredView(view, R.id.btnNewLocation, "field 'btnNewLocation'");
      // The progress and quantity-control views are stored untyped, so the activity can only use
      // View methods on them, such as visibility, without casting.
      activity.loadingProgress = Utils.findRequiredView(view, R.id.loadingProgress, "field 'loadingProgress'");
      activity.layoutQuantityControls = Utils.findRequiredView(view, R.id.layoutQuantityControls, "field 'layoutQuantityControls'");
   }
}
