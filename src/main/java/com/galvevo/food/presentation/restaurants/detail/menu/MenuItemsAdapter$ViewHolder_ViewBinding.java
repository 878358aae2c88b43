/*
 * Binds the views of one menu row onto a MenuItemsAdapter.ViewHolder: typed lookups for the text
 * and image views, plain View lookups for the markers. Each lookup is required, so a row layout
 * missing any of these ids throws when the holder is bound, and the message names the field.
 */
package com.galvevo.food.presentation.restaurants.detail.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevo.food.R;

public class MenuItemsAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public MenuItemsAdapter$ViewHolder_ViewBinding(MenuItemsAdapter.ViewHolder holder, View view) {
    super();
    holder.tvTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'tvTitle'", TextView.class);
    holder.tvDescription = Utils.findRequiredViewAsType(view, R.id.description, "field 'tvDescription'", TextView.class);
    holder.tvPrice = Utils.findRequiredViewAsType(view, R.id.price, "field 'tvPrice'", TextView.class);
    // Kept as a plain View because the adapter only toggles its visibility, as with the
    // collect-only and sold-out markers.
    holder.tvPriceFrom = Utils.findRequiredView(view, R.id.price_from, "field 'tvPriceFrom'");
    holder.ivFoodImage = Utils.findRequiredViewAsType(view, R.id.foodImage, "field 'ivFoodImage'", ImageView.class);
    holder.vCollectOnly = Utils.findRequiredView(view, R.id.collectOnly, "field 'vCollectOnly'");
    holder.tvSoldOut = Utils.findRequiredView(view, R.id.sold_out, "field 'tvSoldOut'");
  }

  @Override  // butterknife.Unbinder
  public void unbind() {
  }
}
