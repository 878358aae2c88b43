/*
 * Models every event a card-entry form can emit as one sealed hierarchy: field edits, focus
 * changes, dialog and back requests, the add-card request, and the outcomes of an add attempt.
 * Outcomes are either a failure with title, message and response code, a success with its response
 * code, or a verification step carrying PayUVerificationRequired. Because the class is sealed, a
 * when expression over these actions can be exhaustive without an else branch.
 */
package app.cards.form

import com.galvevo.domain.model.cards.SavedCardDTO
import com.galvevo.domain.model.saved_cards.PayUVerificationRequired
import payment.savedcards.ui.FieldType

sealed class CardFormAction {

    // --- Input field changes ---
    data class OnCardNumberChanged(val cardNumber: String) : CardFormAction()
    data class OnExpiryDateChanged(val expiryDate: String) : CardFormAction()
    data class OnCvvChanged(val cvv: String) : CardFormAction()
    data class OnNicknameChanged(val nickname: String) : CardFormAction()

    data class OnCardHolderNameChanged(val cardHolderName: String) : CardFormAction()
    data class OnDefaultSwitchChanged(val isDefault: Boolean) : CardFormAction()

    // --- UI Focus states ---
    data class OnFieldFocusChanged(val field: FieldType, val isFocused: Boolean) : CardFormAction()

    // --- Dialog and Navigation ---
    data object ShowConfirmCloseFormDialog : CardFormAction()
    data object ShowCvvInfoDialog : CardFormAction()
    data object OnBackPressed : CardFormAction()

    // --- Core Logic ---
    data class OnAddCardClicked(val successMessage: String, val errorMessage: String) : CardFormAction()
    data object AddCardConfirmed : CardFormAction()

    data class OnCardAddFailed(val title: String, val friendlyMessage: String, val responseCode: Int) : CardFormAction()
    data class OnCardAddedSuccessfully(val responseCode: Int) : CardFormAction()
    data class OnVerificationRequired(val verificationRequired: PayUVerificationRequired) : CardFormAction()

    data object VerifyCardConfirmed : CardFormAction()

    /**
     * savedCard is nullable, so this action may carry no card at all.
     */
    data class ShowAddCardDialog(val savedCard: SavedCardDTO?) : CardFormAction()
}
