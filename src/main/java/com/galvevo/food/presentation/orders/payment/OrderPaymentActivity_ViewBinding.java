package com.galvevo.food.presentation.orders.payment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

/**
 * Binds the payment screen's views (its activity has no base binding). Each required lookup throws
 * if the view is missing or has a different type.
 */
public class OrderPaymentActivity_ViewBinding implements Unbinder {
    @UiThread
    public OrderPaymentActivity_ViewBinding(OrderPaymentActivity target, View source) {
        target.tvPaymentAmountDue = Utils.findRequiredViewAsType(source, 2131363101, "field 'tvPaymentAmountDue'", TextView.class);
        target.webviewPaymentCard = Utils.findRequiredViewAsType(source, 2131363250, "field 'webviewPaymentCard'", WebView.class);
        // These two stay plain View, so any view type in the layout is accepted.
        target.layoutPaymentCash = Utils.findRequiredView(source, 2131362502, "field 'layoutPaymentCash'");
        target.payButton = Utils.findRequiredView(source, 2131362688, "field 'payButton'");
    }

    @Override
    public void unbind() {
    }
}
