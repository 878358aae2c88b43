/*
 * Binds the multi-select addon row: the base constructor assigns title and price, then the check
 * box is looked up and stored on the holder.
 */
package com.galvevo.food.presentation.restaurants.detail.menu;

import com.galvevo.food.R;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class MenuItemAddonsAdapter$ExtraMultiSelectViewHolder_ViewBinding extends MenuItemAddonsAdapter$ExtraViewHolder_ViewBinding {
  @UiThread
  public MenuItemAddonsAdapter$ExtraMultiSelectViewHolder_ViewBinding(MenuItemAddonsAdapter.ExtraMultiSelectViewHolder holder, View view) {
    super(holder, view);
    holder.cbSelected = Utils.findRequiredViewAsType(view, R.id.cbSelected, "field 'cbSelected'", CheckBox.class);
  }
}
