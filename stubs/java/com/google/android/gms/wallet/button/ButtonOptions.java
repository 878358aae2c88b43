/*
 * Part of the stand-in for Google Pay (see Wallet): how a PayButton looks and which payment
 * methods it offers.
 */
package com.google.android.gms.wallet.button;

public class ButtonOptions {
    private int buttonTheme = 1;
    private int buttonType = 1;
    private String allowedPaymentMethods;

    private ButtonOptions() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getButtonTheme() {
        return buttonTheme;
    }

    public int getButtonType() {
        return buttonType;
    }

    public String getAllowedPaymentMethods() {
        return allowedPaymentMethods;
    }

    public static final class Builder {
        private final ButtonOptions options = new ButtonOptions();

        private Builder() {
        }

        public Builder setButtonTheme(int buttonTheme) {
            options.buttonTheme = buttonTheme;
            return this;
        }

        public Builder setButtonType(int buttonType) {
            options.buttonType = buttonType;
            return this;
        }

        public Builder setAllowedPaymentMethods(String allowedPaymentMethods) {
            options.allowedPaymentMethods = allowedPaymentMethods;
            return this;
        }

        public ButtonOptions build() {
            if (options.allowedPaymentMethods == null) {
                throw new NullPointerException("allowedPaymentMethods must be set");
            }
            return options;
        }
    }
}
