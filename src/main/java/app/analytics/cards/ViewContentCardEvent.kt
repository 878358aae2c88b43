/*
 * Holds the fact that a Braze content card was shown, with the tap event's fields minus a tap
 * location. ContentCardLogger sends it under eventName, which defaults to view_content_card.
 */
package app.analytics.cards

import app.card.ext.getCardPriority
import app.card.ext.getCardTitle
import app.card.ext.getCardType
import com.braze.models.cards.Card

data class ViewContentCardEvent(
    val eventName: String = "view_content_card",
    val cardId: String,
    val cardType: CardLayout,
    val cardTitle: String,
    val index: Int,
    val couponCode: String,
    val userId: Int,
    val cta: Boolean
) {
    companion object {
        /**
         * A missing coupon_code extra becomes an empty string, and index takes the card's
         * priority. eventName is left at its default.
         */
        fun create(card: Card, userId: Int, cta: Boolean): ViewContentCardEvent {
            return ViewContentCardEvent(
                cardId = card.id,
                cardType = card.getCardType(),
                cardTitle = card.getCardTitle(),
                index = card.getCardPriority(),
                couponCode = card.extras["coupon_code"] ?: "",
                userId = userId,
                cta = cta
            )
        }
    }
}
