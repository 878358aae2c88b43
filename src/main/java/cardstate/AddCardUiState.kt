package cardstate

import payment.savedcards.ui.CardType
import com.galvevo.domain.model.saved_cards.PayUTokenDataDTO

/**
 * UI state of the add card screen: entered card fields, their validity,
 * interaction flags, loading and error state and the created token data.
 */
data class AddCardUiState(
    val cardNumber: String = "",
    val nickname: String = "",
    val cardHolderName: String = "",
    val expiryDate: String = "",
    val cvv: String = "",
    val cardType: CardType? = CardType.UNKNOWN,
    val isCardNumberValid: Boolean = true,
    val isCvvValid: Boolean = true,
    val isExpiryDateValid: Boolean = true,
    val isCardHolderNameValid: Boolean = true,
    val isNicknameValid: Boolean = true,
    val cardNumberHasInteracted: Boolean = false,
    val nicknameHasInteracted: Boolean = false,
    val cardHolderNameHasInteracted: Boolean = false,
    val expiryDateHasInteracted: Boolean = false,
    val cvvHasInteracted: Boolean = false,

    // state management
    val isLoading: Boolean = false,
    val errorMessage: String? = null,

    // toggle state
    val isDefault: Boolean = false,

    // add card dialog properties
    val showAddCardDialog: Boolean = false,
    val verificationId: String = "",
    val createdToken: String = "",

    // Token data
    val tokenData: PayUTokenDataDTO? = null,
)
