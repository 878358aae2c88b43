package com.galvevo.food.presentation.cart;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.b.a;

public class CartItemsAdapter$CartItemViewHolder_ViewBinding implements Unbinder {

    @UiThread
    public CartItemsAdapter$CartItemViewHolder_ViewBinding(CartItemsAdapter.CartItemViewHolder target, View source) {

        target.tvName = a.d(source, com.galvevo.food.R.id.tvName, "field 'tvName'", TextView.class);
        target.tvItemCount = a.d(source, com.galvevo.food.R.id.tvItemCount, "field 'tvItemCount'", TextView.class);
        target.tvTotal = a.d(source, 2131362986, "field 'tvTotal'", TextView.class);
        target.vCollectOnly = a.c(source, com.galvevo.food.R.id.v_collect_only, "field 'vCollectOnly'");

        target.layoutCartOptionalItems = a.d(source, com.galvevo.food.R.id.layoutCartOptionalItems, "field 'layoutCartOptionalItems'", LinearLayout.class);

        // The three buttons are bound as plain views, matching the View type of their fields.
        target.btnIncrement = a.c(source, com.galvevo.food.R.id.btnIncrement, "field 'btnIncrement'");
        target.btnDecrement = a.c(source, com.galvevo.food.R.id.btnDecrement, "field 'btnDecrement'");
        target.btnRemove = a.c(source, com.galvevo.food.R.id.btnRemove, "field 'btnRemove'");
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
