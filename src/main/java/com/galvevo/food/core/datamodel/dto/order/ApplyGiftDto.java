/*
 * Request body that applies a gift to an order; Gson writes it as discounts, then gift, then id
 * and redemption_token.
 */
package com.galvevo.food.core.datamodel.dto.order;

public class ApplyGiftDto {

    public DiscountsDto discounts;

    /**
     * Each nested level is an inner class, so it is created from inside its enclosing constructor.
     */
    public ApplyGiftDto(int id, String token) {
        discounts = new DiscountsDto(id, token);
    }

    public class DiscountsDto {

        public PaymentGiftDto gift;

        public DiscountsDto(int id, String token) {
            gift = new PaymentGiftDto(id, token);
        }

        public class PaymentGiftDto {
            public int id;
            @com.google.gson.annotations.SerializedName("redemption_token")
            public String token;

            public PaymentGiftDto(int id, String token) {
                this.id = id;
                this.token = token;
            }
        }
    }

}
