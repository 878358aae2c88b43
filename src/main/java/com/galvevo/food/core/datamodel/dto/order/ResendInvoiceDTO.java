/*
 * Request body that resends an invoice by email; Gson writes it as event_type "email" and a
 * recipients array that holds the single address given.
 */
package com.galvevo.food.core.datamodel.dto.order;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class ResendInvoiceDTO implements Serializable {

    private static class EventType {
        private static final String EMAIL = "email";
    }

    @com.google.gson.annotations.SerializedName("event_type")
    private final String eventType =  EventType.EMAIL;
    private final String[] recipients;

    public ResendInvoiceDTO(@NonNull String emailToSend) {
        this.recipients = new String[]{emailToSend};
    }
}
