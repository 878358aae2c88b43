/*
 * Part of the stand-in for Google Pay (see Wallet): the Google Pay button, a plain clickable view
 * that keeps the options it was initialised with.
 */
package com.google.android.gms.wallet.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PayButton extends FrameLayout {
    private ButtonOptions options;

    public PayButton(Context context) {
        super(context);
        setClickable(true);
    }

    public PayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public PayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void initialize(ButtonOptions options) {
        if (options == null) {
            throw new NullPointerException("options");
        }
        this.options = options;
    }

    public ButtonOptions getButtonOptions() {
        return options;
    }
}
