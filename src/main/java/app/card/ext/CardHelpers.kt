/*
 * Extension helpers for Braze content cards: they map the concrete card class to a layout, read an
 * ordering priority from the card's extras, and take the title from the card types that have one.
 */
package app.card.ext

import app.analytics.cards.CardLayout
import com.braze.models.cards.CaptionedImageCard
import com.braze.models.cards.Card
import com.braze.models.cards.ImageOnlyCard
import com.braze.models.cards.ShortNewsCard
import com.braze.models.cards.TextAnnouncementCard

fun Card.getCardType(): CardLayout {
    return when (this) {
        is ImageOnlyCard -> CardLayout.IMAGE_ONLY
        is CaptionedImageCard -> CardLayout.IMAGE_AND_LOGO
        else -> CardLayout.LOGO_ONLY
    }
}

fun Card.getCardPriority(): Int {
    return try {
        // A missing or non-numeric extra gives Int.MAX_VALUE, so "3" becomes 3 while "abc" sorts
        // last.
        extras["priority"]?.toInt() ?: Int.MAX_VALUE
    } catch (e: Exception) {
        Int.MAX_VALUE
    }
}

fun Card.getCardTitle(): String {
    return when (this) {
        is CaptionedImageCard -> this.title ?: ""
        is TextAnnouncementCard -> this.title ?: ""
        is ShortNewsCard -> this.title ?: ""
        else -> ""
    }
}
