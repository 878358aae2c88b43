/*
 * Binds the radio button of a single-choice extra row onto its holder. The parent constructor runs
 * first and binds the shared title, price and sold-out views.
 */
package com.galvevo.food.presentation.restaurants.detail.menu;

import com.galvevo.food.R;
import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class MenuItemExtrasAdapter$ExtraSingleSelectViewHolder_ViewBinding extends MenuItemExtrasAdapter$ExtraViewHolder_ViewBinding {
   @UiThread
   public MenuItemExtrasAdapter$ExtraSingleSelectViewHolder_ViewBinding(MenuItemExtrasAdapter.ExtraSingleSelectViewHolder holder, View view) {
      super(holder, view);
      holder.rbSelected = Utils.findRequiredViewAsType(view, R.id.rbSelected, "field 'rbSelected'", RadioButton.class);
   }
}
