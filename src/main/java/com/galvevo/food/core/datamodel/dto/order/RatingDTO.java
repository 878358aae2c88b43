/*
 * Holds an order rating. The constructor sets the food rating, the driver rating and the comment,
 * which are written as food_quality_rating, driver_rating and restaurant_rating_comment. Driver
 * id, customer name and update time are not set by the constructor; they come from the matching
 * JSON fields.
 */
package com.galvevo.food.core.datamodel.dto.order;

import java.io.Serializable;

public class RatingDTO implements Serializable {

    @com.google.gson.annotations.SerializedName("food_quality_rating")
    private final int foodRating;

    @com.google.gson.annotations.SerializedName("driver_rating")
    private final int driverRating;

    @com.google.gson.annotations.SerializedName("restaurant_rating_comment")
    private final String comment;

    @com.google.gson.annotations.SerializedName("driver_id")
    private Integer driverId;

    private static final int NO_DRIVER = -1;

    @com.google.gson.annotations.SerializedName("customer_name")
    private String customerName;

    @com.google.gson.annotations.SerializedName("updated_at")
    public String updatedAt;

    public RatingDTO(int foodRating, int driverRating, String comment) {
        this.foodRating = foodRating;
        this.driverRating = driverRating;
        this.comment = comment;

    }

    /**
     * Returns the text before the first space, so "first last" gives "first"; a name with no space
     * is returned whole. customerName must be set.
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
     * A rating counts as a delivery only when driver_id was present and is not -1.
     */
    public boolean isDelivery(){
        return driverId != null && driverId != NO_DRIVER;
    }

}
