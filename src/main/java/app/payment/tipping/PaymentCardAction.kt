/*
 * Closed set of payment-card actions: card cases carry the saved card they act on, selection also
 * carries an index, method selection carries a PaymentMethodItem, and the rest hold no data.
 */
package app.payment.tipping

import app.checkout.state.PaymentMethodItem
import com.galvevo.domain.model.cards.SavedCardDTO

sealed class PaymentCardAction {
    data class CardSelected(val card: SavedCardDTO, val index: Int) : PaymentCardAction()
    data class DeleteCard(val card: SavedCardDTO) : PaymentCardAction()
    data class ReTokenizeCard(private val card: SavedCardDTO) : PaymentCardAction()
    data class PaymentMethodSelected(val state: PaymentMethodItem) : PaymentCardAction()
    data object EnterEbucksID : PaymentCardAction()
    data object AddNewCard : PaymentCardAction()
    data object PayGateCardSelectionDropdown : PaymentCardAction()
}
