/*
 * Assigns CartOverlayFragment's three views by id when constructed and clears them again on
 * unbind, so the fragment does not keep views it no longer shows. A missing id fails the lookup
 * with the quoted field description.
 */
package com.galvevo.food.presentation.cart;

import com.galvevo.food.R;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CartOverlayFragment_ViewBinding implements Unbinder {
    private CartOverlayFragment target;

    @UiThread
    public CartOverlayFragment_ViewBinding(CartOverlayFragment target, View source) {
        this.target = target;

        target.viewCartButton = Utils.findRequiredView(source, com.galvevo.food.R.id.viewCartButton, "field 'viewCartButton'");
        target.tvNumItems = Utils.findRequiredViewAsType(source, com.galvevo.food.R.id.tvNumItems, "field 'tvNumItems'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CartOverlayFragment target = this.target;
        // The target is cleared before the fields, so a second unbind call returns here and does
        // nothing.
        if (target == null) return;
        this.target = null;

        target.viewCartButton = null;
        target.tvNumItems = null;
        target.tvTotal = null;
    }
}
