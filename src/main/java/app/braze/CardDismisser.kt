/*
 * Marks the card dismissed locally, then asks Braze to refresh content cards so observers see the
 * change.
 */
package app.braze

import android.content.Context
import com.braze.Braze
import com.braze.models.cards.Card

class CardDismisser(private val context: Context) {

    fun dismiss(card: Card) {
        val braze = Braze.getInstance(context)
        card.isDismissed = true
        braze.requestContentCardsRefresh()
    }
}
