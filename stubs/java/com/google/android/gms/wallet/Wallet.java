/*
 * Stand-in for Google Pay (play-services-wallet), which no registry here serves. There is no
 * Google Pay service on this host, so the payments client answers as a device without it would:
 * not ready to pay, and payment data cannot be loaded.
 */
package com.google.android.gms.wallet;

import android.content.Context;

public final class Wallet {
    private Wallet() {
    }

    public static PaymentsClient getPaymentsClient(Context context, WalletOptions options) {
        return new PaymentsClient(context, options);
    }

    public static final class WalletOptions {
        private final int environment;

        private WalletOptions(Builder builder) {
            this.environment = builder.environment;
        }

        public int getEnvironment() {
            return environment;
        }

        public static final class Builder {
            private int environment = 1;

            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            /** R8 name of setEnvironment(int). */
            public Builder b(int environment) {
                return setEnvironment(environment);
            }

            public WalletOptions build() {
                return new WalletOptions(this);
            }
        }
    }
}
