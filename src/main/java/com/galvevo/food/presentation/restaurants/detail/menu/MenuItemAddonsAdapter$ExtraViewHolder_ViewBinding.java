/*
 * Assigns the title and price views shared by both addon row kinds; the single- and multi-select
 * bindings call this constructor before adding their own control.
 */
package com.galvevo.food.presentation.restaurants.detail.menu;

import com.galvevo.food.R;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MenuItemAddonsAdapter$ExtraViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public MenuItemAddonsAdapter$ExtraViewHolder_ViewBinding(MenuItemAddonsAdapter.ExtraViewHolder holder, View view) {
    holder.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    holder.tvPrice = Utils.findRequiredViewAsType(view, R.id.tvPrice, "field 'tvPrice'", TextView.class);
  }

  /**
   * Leaves the holder's view fields as they are.
   */
  @Override
  public void unbind() {}
}
