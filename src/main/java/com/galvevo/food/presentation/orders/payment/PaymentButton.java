/*
 * Check box that shows one payment method. setPaymentMethod derives its enabled state, type and
 * icon from a payment method DTO, and separate setters store a message text or a message resource
 * id for callers to read back.
 */
package com.galvevo.food.presentation.orders.payment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.galvevo.food.core.datamodel.dto.order.PaymentDTO;
import com.galvevo.food.R;

public class PaymentButton extends AppCompatCheckBox {

    private boolean enabled;
    private String type;
    private int iconResource;
    private String message;
    private int messageId;

    public PaymentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void setPaymentMethod(PaymentDTO.PaymentMethodDTO paymentMethodDTO) {
        String status = paymentMethodDTO.status;
        // Exact, case-sensitive match, so a null or any other status leaves the method disabled.
        enabled = "active".equals(status);
        type = paymentMethodDTO.type;
        // Only this one type sets an icon; other types keep the previous value, which is 0 if none
        // was ever set.
        if (type.equals("ebucks")) {
           // eBucks icon drawable
           iconResource = R.drawable.ic_ebucks_logo;
        }
        if (!enabled) {
            setTextColor(Color.GRAY);
        }
    }

    public int getIconResource() {
        return iconResource;
    }

    public String getType() {
        return type;
    }

    public void setPaymentMessage(String message) {
        this.message = message;
    }

    public void setPaymentMessageRes(int id) {
        this.messageId = id;
    }

    public String getMessage() {
        return message;
    }

    public int getMessageID() {
        return messageId;
    }
}
