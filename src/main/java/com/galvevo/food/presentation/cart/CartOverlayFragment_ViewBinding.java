package com.galvevo.food.presentation.cart;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.b.a;

public class CartOverlayFragment_ViewBinding implements Unbinder {

    @UiThread
    public CartOverlayFragment_ViewBinding(CartOverlayFragment target, View source) {

        target.viewCartButton = a.c(source, com.galvevo.food.R.id.viewCartButton, "field 'viewCartButton'");
        target.tvNumItems = a.d(source, com.galvevo.food.R.id.tvNumItems, "field 'tvNumItems'", TextView.class);
        target.tvTotal = a.d(source, 2131362985, "field 'tvTotal'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
