/*
 * Binds the check box of a multi-choice extra row onto its holder. The parent constructor runs
 * first and binds the title, price and sold-out views, and it records the holder for unbind.
 */
package com.galvevo.food.presentation.restaurants.detail.menu;

import com.galvevo.food.R;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class MenuItemExtrasAdapter$ExtraMultiSelectViewHolder_ViewBinding extends MenuItemExtrasAdapter$ExtraViewHolder_ViewBinding {
   @UiThread
   public MenuItemExtrasAdapter$ExtraMultiSelectViewHolder_ViewBinding(MenuItemExtrasAdapter.ExtraMultiSelectViewHolder holder, View view) {
      super(holder, view);
      holder.cbSelected = Utils.findRequiredViewAsType(view, R.id.cbSelected, "field 'cbSelected'", CheckBox.class);
   }
}
