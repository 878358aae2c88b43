/*
 * Order response read back for rating, with helpers for elapsed hours, the invoice number, the
 * restaurant's display name and a delivery check.
 */
package com.galvevo.food.core.datamodel.dto.ratings;

import androidx.annotation.Nullable;

import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantDTO;
import com.galvevo.food.core.datamodel.dto.order.OrderResponseDTO;
import app.model2.TimeFormatter;

import java.io.Serializable;
import java.util.Date;

public class RatingRequestDTO extends OrderResponseDTO implements Serializable {

    public int getHoursSinceCreated() {
        // Elapsed milliseconds since createdAt are converted by integer division. For example,
        // 7,199,999 ms gives 7,199 s and then 1 hour, so partial hours are dropped.
        Long duration = new Date().getTime() - TimeFormatter.toMillis(this.createdAt);
        Long toSeconds = duration / 1000;
        return (int) (toSeconds / 3600);
    }

    @Nullable
    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    @Nullable
    public String getRestaurantName() {
        RestaurantDTO restaurant = this.restaurant;
        if (restaurant == null) {
            return null;
        } else {
            return restaurant.getDisplayName();
        }
    }

    @Override
    public boolean isDelivery() {
        // Exact, case-sensitive match; a null or differently cased type gives false.
        return "delivery".equals(this.deliveryType);
    }
}
