/*
 * Stand-in for Google Pay (play-services-wallet), which no registry here serves. There is no
 * Google Pay service on this host; the payments client (PaymentsClient) answers as a device with
 * Google Pay would, its sheet closed unless a test approves payments.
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

            public WalletOptions build() {
                return new WalletOptions(this);
            }
        }
    }
}
