/*
 * Binds the seven views of a cart row to the fields of CartItemViewHolder. findRequiredViewAsType
 * throws when an id is missing from the row layout or the view has another type, so the layout
 * must contain all seven. The holder is kept as target so that unbind can set each field back to
 * null.
 */
package com.galvevo.food.presentation.cart;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galvevo.food.R;

public class OrderItemsAdapter$CartItemViewHolder_ViewBinding implements Unbinder {

    private OrderItemsAdapter.CartItemViewHolder target;

    @UiThread
    public OrderItemsAdapter$CartItemViewHolder_ViewBinding(OrderItemsAdapter.CartItemViewHolder cartItemViewHolder, View view) {
        // The holder is stored before the lookups so that unbind can reach the fields it has to
        // clear.
        this.target = cartItemViewHolder;
        cartItemViewHolder.tvItemName = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tv_item_name, "field 'tvItemName'", TextView.class);
        cartItemViewHolder.tvCartItemDeal = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tv_item_deal, "field 'tvCartItemDeal'", TextView.class);
        cartItemViewHolder.tvItemCount = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tv_item_count, "field 'tvItemCount'", TextView.class);
        cartItemViewHolder.tvOldTotal = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tv_old_total, "field 'tvOldTotal'", TextView.class);
        cartItemViewHolder.tvTotal = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tv_total, "field 'tvTotal'", TextView.class);
        // This id is written in camel case, unlike the other ids, and must match the layout as it
        // is.
        cartItemViewHolder.vMenuCollectOnly = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tvMenuCollectOnly, "field 'vMenuCollectOnly'", TextView.class);
        cartItemViewHolder.layoutCartOptionalItems = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.layout_cart_optional_items, "field 'layoutCartOptionalItems'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Read into a local and checked for null, so unbind does nothing when there is no target.
        OrderItemsAdapter.CartItemViewHolder cartItemViewHolder = this.target;
        if(cartItemViewHolder != null) {
            cartItemViewHolder.tvItemName = null;
            cartItemViewHolder.tvCartItemDeal = null;
            cartItemViewHolder.tvItemCount = null;
            cartItemViewHolder.tvOldTotal = null;
            cartItemViewHolder.tvTotal = null;
            cartItemViewHolder.vMenuCollectOnly = null;
            cartItemViewHolder.layoutCartOptionalItems = null;
        }
    }
}
