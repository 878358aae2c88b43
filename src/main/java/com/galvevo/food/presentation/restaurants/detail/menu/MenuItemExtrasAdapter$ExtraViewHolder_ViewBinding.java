/*
 * Binds the title, price and sold-out text views of an extra row onto its holder and keeps the
 * holder so that unbind can clear those fields later. Both selection-row bindings call this
 * constructor first and then bind their own control.
 */
package com.galvevo.food.presentation.restaurants.detail.menu;

import com.galvevo.food.R;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MenuItemExtrasAdapter$ExtraViewHolder_ViewBinding implements Unbinder {
   private MenuItemExtrasAdapter.ExtraViewHolder target;

   @UiThread
   public MenuItemExtrasAdapter$ExtraViewHolder_ViewBinding(MenuItemExtrasAdapter.ExtraViewHolder holder, View view) {
      // A non-null target means the bindings are live. unbind sets it back to null to mark them
      // cleared.
      this.target = holder;
      holder.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
      holder.tvPrice = Utils.findRequiredViewAsType(view, R.id.tvPrice, "field 'tvPrice'", TextView.class);
      holder.tvSoldOut = Utils.findRequiredViewAsType(view, R.id.tvSoldOut, "field 'tvSoldOut'", TextView.class);
   }

   public void unbind() {
      MenuItemExtrasAdapter.ExtraViewHolder holder = this.target;
      // A second call to unbind fails here instead of silently doing nothing.
      if (holder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // The target is dropped before the fields are nulled, so a repeated call hits the check
         // above.
         this.target = null;
         holder.tvTitle = null;
         holder.tvPrice = null;
         holder.tvSoldOut = null;
      }
   }
}
