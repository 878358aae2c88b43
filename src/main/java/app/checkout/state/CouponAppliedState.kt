package app.checkout.state

/**
 * Which discounts an order under review carries: a promo coupon, a WiCode, both, or none.
 * The order review states derive it from the order's hasCoupon and hasWicode flags.
 */
enum class CouponAppliedState {
    NONE,
    PROMO_APPLIED,
    WICODE_APPLIED,
    BOTH_COUPONS_APPLIED
}
