/*
 * Models the promo-code apply tap as an analytics event with two subtypes, groceries and
 * restaurants, that carry the same user, order, code and response fields. Neither subtype sets
 * eventName, so both report the base default name and differ only by their Kotlin type.
 */
package app.analytics.events

sealed class PromoCodeEvent(
    val eventName: String = "tap_apply_promo_code",
    open val userId: Int,
    open val orderId: Int,
    open val promoCode: String,
    open val responseCode: Int,
    open val responseMessage: String
){
    /**
     * Each property is overridden and also passed up to the base constructor, so reads through the
     * PromoCodeEvent type and the data-class equals, hashCode and toString all see the same
     * values.
     */
    data class TapApplyPromoCodeGroceries(
        override val userId: Int,
        override val orderId: Int,
        override val promoCode: String,
        override val responseCode: Int,
        override val responseMessage: String
    ) : PromoCodeEvent(
        userId = userId,
        orderId = orderId,
        promoCode = promoCode,
        responseCode = responseCode,
        responseMessage = responseMessage
    )

    data class TapApplyPromoCodeRestaurants(
        override val userId: Int,
        override val orderId: Int,
        override val promoCode: String,
        override val responseCode: Int,
        override val responseMessage: String
    ) : PromoCodeEvent(
        userId = userId,
        orderId = orderId,
        promoCode = promoCode,
        responseCode = responseCode,
        responseMessage = responseMessage
    )
}
