package com.galvevo.food.core.datamodel.dto.order;

import java.io.Serializable;

public class RatingDTO implements Serializable {

    @p4.c("food_quality_rating")
    private final int foodRating;

    @p4.c("driver_rating")
    private final int driverRating;

    @p4.c("restaurant_rating_comment")
    private final String comment;

    @p4.c("driver_id")
    private Integer driverId;

    private static final int NO_DRIVER = -1;

    @p4.c("customer_name")
    private String customerName;

    @p4.c("updated_at")
    public String updatedAt;

    public RatingDTO(int foodRating, int driverRating, String comment) {
        this.foodRating = foodRating;
        this.driverRating = driverRating;
        this.comment = comment;

    }

    /**
     * Returns the text before the first space, or the whole name if there is none: "First Last"
     * gives "First". Throws if customerName is null.
     */
    public String getCustomerName() {
        int breakIndex = customerName.indexOf(' ');
        if (breakIndex < 0) {
            return customerName;
        }
        return customerName.substring(0, breakIndex);
    }

    public int getDeliveryRating() {
        return driverRating;
    }

    public int getFoodRating() {
        return foodRating;
    }

    /**
     * A null driverId and NO_DRIVER (-1) both mean no delivery; any other id, 0 included, counts
     * as delivery.
     */
    public boolean isDelivery(){
        return driverId != null && driverId != NO_DRIVER;
    }

}
