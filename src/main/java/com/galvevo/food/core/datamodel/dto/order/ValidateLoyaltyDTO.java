/*
 * Request body that validates a loyalty membership: a type string plus a payload built by one of
 * two constructor pairs. The store-and-card form fills mapped_store_id and card_id, and the
 * id-number form fills number. Both forms set program_id, and set restaurant_id only when it is
 * positive.
 */
package com.galvevo.food.core.datamodel.dto.order;

import java.io.Serializable;

public class ValidateLoyaltyDTO implements Serializable {

    public String type;
    public ValidateLoyaltyPayloadDTO payload;

    public String idNumber;

    public ValidateLoyaltyDTO(String validateLoyaltyType, String storeId, String cardId, int restaurantId, String programId) {
        this.type = validateLoyaltyType;
        this.payload = new ValidateLoyaltyPayloadDTO(storeId, cardId, restaurantId, programId);
    }

    /**
     * idNumber moves to the first argument on the way in. Java picks this private payload
     * constructor over the other one because its signature is (String, String, int).
     */
    public ValidateLoyaltyDTO(String validateLoyaltyType, int restaurantId, String programId, String idNumber) {
        this.type = validateLoyaltyType;
        this.payload = new ValidateLoyaltyPayloadDTO(idNumber, programId, restaurantId);
    }

    public static class ValidateLoyaltyPayloadDTO implements Serializable {

        @com.google.gson.annotations.SerializedName("mapped_store_id")
        public String storeId;

        @com.google.gson.annotations.SerializedName("card_id")
        public String cardId;

        @com.google.gson.annotations.SerializedName("program_id")
        public String programId;

        @com.google.gson.annotations.SerializedName("restaurant_id")
        public String restaurantId;

        public String number;


        private ValidateLoyaltyPayloadDTO(String storeId, String cardId, int restaurantId, String programId) {
            this.storeId = storeId;
            this.cardId = cardId;
            this.programId = programId;
            // A restaurant id of 0 or less leaves the field null, and Gson omits null fields by
            // default; 42 is sent as the string "42".
            if (restaurantId > 0) {
                this.restaurantId = Integer.toString(restaurantId);
            }
        }

        private ValidateLoyaltyPayloadDTO(String number, String programId, int restaurantId) {
            this.programId = programId;
            this.number = number;
            if (restaurantId > 0) {
                this.restaurantId = Integer.toString(restaurantId);
            }
        }
    }

}
