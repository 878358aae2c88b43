/*
 * Binds the single-select addon row: the base constructor assigns title and price, then the radio
 * button is looked up and stored on the holder.
 */
package com.galvevo.food.presentation.restaurants.detail.menu;

import com.galvevo.food.R;
import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class MenuItemAddonsAdapter$ExtraSingleSelectViewHolder_ViewBinding extends MenuItemAddonsAdapter$ExtraViewHolder_ViewBinding {
  @UiThread
  public MenuItemAddonsAdapter$ExtraSingleSelectViewHolder_ViewBinding(MenuItemAddonsAdapter.ExtraSingleSelectViewHolder holder, View view) {
    super(holder, view);
    holder.rbSelected = Utils.findRequiredViewAsType(view, R.id.rbSelected, "field 'rbSelected'", RadioButton.class);
  }
}
