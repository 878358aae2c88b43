/*
 * Analytics event for continuing to payment, carrying nullable order, promotion, card, loyalty and
 * search details under a fixed event name.
 */
package analytics.payment

data class TapContinueToPaymentFirebaseEvent(
    val restaurantId: Int?,
    val orderId: Int?,
    val userId: Int?,
    val paymentType: String?,
    val orderType: String?,
    val vertical: String?,
    val bannerName: String?,
    val promoCode: String?,
    val promoCodeValue: Float?,
    val wicode: String?,
    val wicodeValue: Float?,
    val cardScheme: String?,
    val loyaltyStatus: Boolean?,
    val loyaltyTypes: List<String>?, // list of loyalty types
    val ssSearchTerm: String?,
    val source: String?,
    val provider: String?
) {
    /**
     * As a body property it is left out of the generated equals, hashCode, copy and toString.
     */
    val eventName: String = "tap_continue_to_payment"

    companion object
}
