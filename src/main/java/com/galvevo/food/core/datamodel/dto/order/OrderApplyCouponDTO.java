/*
 * Request body for applying a promo code; Gson writes it as discounts holding coupon with code,
 * plus verification_token. The constructor is private and every field is private, so values can
 * only be set through withCouponPromoCode.
 */
package com.galvevo.food.core.datamodel.dto.order;

import java.io.Serializable;

public class OrderApplyCouponDTO implements Serializable {

    private final DiscountDTO discounts;

    private OrderApplyCouponDTO(String code, String verificationToken) {
        this.discounts = new DiscountDTO(code, verificationToken);
    }

    public static OrderApplyCouponDTO withCouponPromoCode(String code, String verificationToken) {
        return new OrderApplyCouponDTO(code, verificationToken);
    }

    private static class DiscountDTO {
        CouponDTO coupon;
        /**
         * The field is named in snake case, so it serializes as verification_token without an
         * annotation.
         */
        String verification_token;


        private DiscountDTO(String code, String verificationToken) {
            this.coupon = new CouponDTO(code);
            this.verification_token = verificationToken;
        }

        private static class CouponDTO {
            private final String code;
            private CouponDTO(String code) {
                this.code = code;
            }
        }
    }


}
