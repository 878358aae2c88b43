/*
 * Holds a tap on one part of a Braze content card as an immutable record that ContentCardLogger
 * sends. create reads the id, layout type, title, priority and coupon_code extra from the Card,
 * and the caller supplies the tapped component, user id and call-to-action flag.
 */
package app.analytics.cards

import app.card.ext.getCardPriority
import app.card.ext.getCardTitle
import app.card.ext.getCardType
import com.braze.models.cards.Card

/**
 * Represents a content card tap event.
 */
data class TapContentCardElementEvent(
    val eventName: String = "tap_content_card",
    val cardId: String,
    val tapLocation: CardComponent,
    val cardType: CardLayout,
    val cardTitle: String,
    val index: Int,
    val couponCode: String,
    val userId: Int,
    val cta: Boolean
) {
    companion object {
        /**
         * index is filled from the card's priority, not from a list position. A card without a
         * coupon_code extra yields an empty string, and eventName keeps its default.
         */
        fun create(card: Card, component: CardComponent, userId: Int, callToAction: Boolean): TapContentCardElementEvent {
            return TapContentCardElementEvent(
                cardId = card.id,
                tapLocation = component,
                cardType = card.getCardType(),
                cardTitle = card.getCardTitle(),
                index = card.getCardPriority(),
                couponCode = card.extras["coupon_code"] ?: "",
                userId = userId,
                cta = callToAction
            )
        }
    }
}
