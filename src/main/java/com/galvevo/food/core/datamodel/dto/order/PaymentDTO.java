/*
 * Carries an order's payment state as Gson reads and writes it: amounts paid, outstanding and
 * refunded, the chosen payment type, gateway links and the list of offered payment methods. The
 * is...Payment checks compare type with the PaymentType constants, getPaymentMethodLabel turns it
 * into display text, and toString returns it. paymentTypeEnabled looks through paymentMethods to
 * see whether a given type is offered.
 */
package com.galvevo.food.core.datamodel.dto.order;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * PaymentDTO: contains the payment information for the order payment
 */

public class PaymentDTO implements Serializable {

    public float paid;
    public String status;
    public float outstanding;
    /**
     * A new object reads as a card payment until JSON or a caller sets another type.
     */
    public String type = PaymentType.CARD;
    @com.google.gson.annotations.SerializedName("gateway_token_url")
    public String gatewayTokenUrl;
    @com.google.gson.annotations.SerializedName("redirect_url")
    public String redirectURL;
    @com.google.gson.annotations.SerializedName("amount_refunded")
    public float amountRefunded;
    @com.google.gson.annotations.SerializedName("refunded_to")
    public String refundedTo;
    @com.google.gson.annotations.SerializedName("refund_credit_available")
    public float walletCreditAvailable;
    @com.google.gson.annotations.SerializedName("current_transaction_uuid")
    public String currentTransactionUUID;
    @com.google.gson.annotations.SerializedName("saved_card_uuid")
    public String savedCardUUID;
    @com.google.gson.annotations.SerializedName("payment_methods")
    public ArrayList<PaymentMethodDTO> paymentMethods;
    @com.google.gson.annotations.SerializedName("payment_rules_engine_result")
    public String paymentRulesEngineResult;
    @com.google.gson.annotations.SerializedName("gift_value_available")
    public float giftValueAvailable;

    @com.google.gson.annotations.SerializedName("confirmed_at")
    public String confirmedAt;

    public static class PaymentType {
        public static final String CARD = "credit";
        public static final String WALLET = "wallet";
        public static final String CASH = "cash";
        public static final String EFT = "instant_eft";
        public static final String EBUCKS = "ebucks";
        public static final String GIFT = "gift";
        public static final String GOOGLE_PAY = "google_pay";
        public static final String WICODE = "wicode";
    }

    public static class PaymentMethodDTO implements Serializable {
        public String type;
        public String status;

        public PaymentMethodDTO(String type, String status) {
            this.type = type;
            this.status = status;
        }

        /**
         * Status values for one payment-method entry. This class is separate from the outer
         * Status, which holds status values for the payment itself.
         */
        public static class Status {
            public static final String ACTIVE = "active";
            public static final String HIDDEN = "hidden";
        }
    }

    public static class Status {
        public static final String PAID = "paid";
    }

    /**
     * The constant is on the left of equals, so each of these checks returns false rather than
     * throwing when type is null.
     */
    public boolean isCashPayment() {
        return PaymentType.CASH.equals(type);
    }

    public boolean isCardPayment() {
        return PaymentType.CARD.equals(type);
    }

    public boolean isEbucksPayment() {
        return PaymentType.EBUCKS.equals(type);
    }

    public boolean isEftPayment() {
        return PaymentType.EFT.equals(type);
    }

    /**
     * Needs a non-null type, because a switch on a null String throws NullPointerException. Types
     * without a case, such as gift or google_pay, are returned as they are, so gift yields "gift".
     */
    public String getPaymentMethodLabel() {
        switch (type) {
            case PaymentType.CASH:
                return "Cash";
            case PaymentType.EBUCKS:
                return "Ebucks";
            case PaymentType.CARD:
                return "Card";
            case PaymentType.EFT:
                return "Eft";
            case PaymentType.WALLET:
                return "Credit Wallet";
            default:
                return type;
        }
    }

    /**
     * Returns true only if some entry has the same type and the status active. A hidden entry of
     * that type does not count, and an empty list gives false. paymentMethods must be set, and
     * paymentType must be non-null whenever the list has entries.
     */
    public boolean paymentTypeEnabled(String paymentType){
        for(PaymentMethodDTO paymentMethod : paymentMethods){
            if(paymentType.equals(paymentMethod.type) && PaymentMethodDTO.Status.ACTIVE.equals(paymentMethod.status)){
                return true;
            }
        }

        return false;
    }

    @Override
    public String toString() {
        return type;
    }
}
