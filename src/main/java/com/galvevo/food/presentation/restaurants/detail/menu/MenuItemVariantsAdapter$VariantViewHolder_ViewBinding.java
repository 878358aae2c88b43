/*
 * Binds the radio button, title, price and sold-out views of a variant row onto its holder, and
 * clears those four fields again when unbind is called.
 */
package com.galvevo.food.presentation.restaurants.detail.menu;

import com.galvevo.food.R;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MenuItemVariantsAdapter$VariantViewHolder_ViewBinding implements Unbinder {
   private MenuItemVariantsAdapter.VariantViewHolder target;

   @UiThread
   public MenuItemVariantsAdapter$VariantViewHolder_ViewBinding(MenuItemVariantsAdapter.VariantViewHolder holder, View view) {
      // Holding the target lets unbind reach the holder. A null target means the bindings were
      // already cleared.
      this.target = holder;
      holder.rbSelected = Utils.findRequiredViewAsType(view, R.id.rbSelected, "field 'rbSelected'", RadioButton.class);
      holder.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
      holder.tvPrice = Utils.findRequiredViewAsType(view, R.id.tvPrice, "field 'tvPrice'", TextView.class);
      holder.tvSoldOut = Utils.findRequiredViewAsType(view, R.id.tvSoldOut, "field 'tvSoldOut'", TextView.class);
   }

   public void unbind() {
      MenuItemVariantsAdapter.VariantViewHolder holder = this.target;
      // Calling unbind twice throws instead of being ignored.
      if (holder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Clearing the target first makes any later unbind call fail at the check above.
         this.target = null;
         holder.rbSelected = null;
         holder.tvTitle = null;
         holder.tvPrice = null;
         holder.tvSoldOut = null;
      }
   }
}
