package app.coupons.card

import app.contentcard.ContentCardComponentDetails

/**
 * A tap on a coupon content card: copying its coupon code, or following its button or terms link.
 */
sealed class CardEvent {
    data class CopyCodeEvent(val code: String) : CardEvent()

    data class CouponClickEvent(val details: ContentCardComponentDetails) : CardEvent()
}
