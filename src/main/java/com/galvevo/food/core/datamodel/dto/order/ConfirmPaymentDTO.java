/*
 * Request body that marks a payment as confirmed by the user; the constructor fixes status to that
 * value.
 */
package com.galvevo.food.core.datamodel.dto.order;

import java.io.Serializable;

public class ConfirmPaymentDTO implements Serializable {

    public static final String CONFIRMED_PAYMENT = "user_confirmed_payment";

    public String status;


    public ConfirmPaymentDTO() {
        this.status = CONFIRMED_PAYMENT;
    }
}
