/*
 * Finds the cart row's views in the inflated row by resource id and assigns them to the holder's
 * fields, so the holder can use them right after construction. Each lookup fails with the quoted
 * field description when its id is missing from the row layout, and typed lookups also cast the
 * view to the given class.
 */
package com.galvevo.food.presentation.cart;

import com.galvevo.food.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CartItemsAdapter$CartItemViewHolder_ViewBinding implements Unbinder {

    @UiThread
    public CartItemsAdapter$CartItemViewHolder_ViewBinding(CartItemsAdapter.CartItemViewHolder target, View source) {

        target.tvName = Utils.findRequiredViewAsType(source, com.galvevo.food.R.id.tvName, "field 'tvName'", TextView.class);
        target.tvItemCount = Utils.findRequiredViewAsType(source, com.galvevo.food.R.id.tvItemCount, "field 'tvItemCount'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.vCollectOnly = Utils.findRequiredView(source, com.galvevo.food.R.id.v_collect_only, "field 'vCollectOnly'");

        target.layoutCartOptionalItems = Utils.findRequiredViewAsType(source, com.galvevo.food.R.id.layoutCartOptionalItems, "field 'layoutCartOptionalItems'", LinearLayout.class);

        // The three control views are looked up as plain Views, since the holder only sets click
        // listeners and visibility on them.
        target.btnIncrement = Utils.findRequiredView(source, com.galvevo.food.R.id.btnIncrement, "field 'btnIncrement'");
        target.btnDecrement = Utils.findRequiredView(source, com.galvevo.food.R.id.btnDecrement, "field 'btnDecrement'");
        target.btnRemove = Utils.findRequiredView(source, com.galvevo.food.R.id.btnRemove, "field 'btnRemove'");
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
