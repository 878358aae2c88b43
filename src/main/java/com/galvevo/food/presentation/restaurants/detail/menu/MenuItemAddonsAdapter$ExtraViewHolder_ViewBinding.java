package com.galvevo.food.presentation.restaurants.detail.menu;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the title and price shared by both addon row types; unbind() leaves these fields as they
 * are.
 */
public class MenuItemAddonsAdapter$ExtraViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public MenuItemAddonsAdapter$ExtraViewHolder_ViewBinding(MenuItemAddonsAdapter.ExtraViewHolder holder, View view) {
    holder.tvTitle = Utils.findRequiredViewAsType(view, 2131363191, "field 'tvTitle'", TextView.class);
    holder.tvPrice = Utils.findRequiredViewAsType(view, 2131363111, "field 'tvPrice'", TextView.class);
  }

  @Override
  public void unbind() {}
}
