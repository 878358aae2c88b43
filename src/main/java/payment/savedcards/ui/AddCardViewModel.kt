/*
 * Holds the add-card form state and turns every form event into state changes, validation results
 * or one-shot effects. onEvent is the single entry point. Field-change events store the input and
 * recompute that field's validity. Focus events toggle the interaction and validity flags. The add
 * and confirm events run a full form check before either emitting a confirmation-dialog effect or
 * submitting. Submission sends a snapshot of the state to the injected token manager, whose
 * callbacks write token data, a verification id or an error message back into the state and set an
 * effect that stays current until consumeEvent clears it.
 */
package payment.savedcards.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cards.form.CardFormAction
import app.checkout.SecureFieldsTokenManager
import app.extensions.toExpandedYearDate
import app.fetch.FetchState
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.cards.SavedCardDTO
import com.galvevo.domain.model.saved_cards.PayUCreateTokenDTO
import payment.savedcards.ui.FieldType
import payment.savedcards.ui.FieldType.CARD_HOLDER_NAME
import payment.savedcards.ui.FieldType.CARD_NUMBER
import payment.savedcards.ui.FieldType.CVV
import payment.savedcards.ui.FieldType.EXPIRY_DATE
import payment.savedcards.ui.FieldType.NICKNAME
import cardstate.AddCardUiState
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The injected token manager is the only collaborator, and every network step goes through its
 * launchCreateToken.
 */
class AddCardViewModel(private val tokenizeAndSubmitCardUseCase: SecureFieldsTokenManager) : ViewModel() {

    /**
     * The single source of truth for input values, validity flags, interaction flags, loading,
     * token data and verification id. Every write goes through update, an atomic
     * read-modify-write, so coroutine callbacks and event handlers don't overwrite each other's
     * changes.
     */
    private val state = MutableStateFlow(AddCardUiState())
    val uiState = state.asStateFlow()

    /**
     * Holds at most one pending effect, and null means none. A new effect replaces one the UI has
     * not yet consumed.
     */
    private val effectState = MutableStateFlow<CardFormAction?>(null)
    val effects: StateFlow<CardFormAction?> = effectState

    /**
     * Reads the state once, so the request and all extra arguments come from the same snapshot,
     * and edits made while the request runs don't change what is sent. AddCardConfirmed calls this
     * after isFormValid passes, while VerifyCardConfirmed calls it directly.
     */
    private fun submitCard() {
        val snapshot = state.value

        val card = PayUCreateTokenDTO(
            tokenType = PayUCreateTokenDTO.TokenType.CREDIT_CARD.value,
            holderName = snapshot.cardHolderName,
            expirationDate = snapshot.expiryDate.toExpandedYearDate(),
            cardNumber = snapshot.cardNumber,
            creditCardCvv = snapshot.cvv,
        )

        // Launched in viewModelScope, so the request is cancelled when the ViewModel is cleared.
        // The launched coroutine's own scope is handed to the token manager as its scope.
        viewModelScope.launch {
            state.update { it.copy(isLoading = true) }

            // The snapshot's tokenData goes in, and onTokenCreated stores the token the manager
            // produces. A later VerifyCardConfirmed submission therefore carries it, while both
            // add handlers reset it to null before a fresh submission.
            tokenizeAndSubmitCardUseCase.launchCreateToken(
                scope = this,
                path = "live",
                query = "YOUR_PAYU_PUBLIC_KEY",
                createTokenDTO = card,
                phoneNumberValue = snapshot.nickname,
                wantsToBeContacted = snapshot.isDefault,
                altPhoneCountryCode = snapshot.verificationId,
                tokenData = snapshot.tokenData,
                onTokenCreated = { value ->
                    state.update {
                        it.copy(tokenData = value)
                    }
                },
            ) { result ->
                when (result) {
                    is FetchState.Fetched -> {
                        // Loading is cleared before branching, so both the verification path and
                        // the success path end with isLoading false. The Error branch clears it
                        // too, but any other FetchState leaves isLoading unchanged.
                        state.update { it.copy(isLoading = false) }

                        // The success payload must be a SavedCardDTO, because any other type
                        // throws ClassCastException inside this coroutine.
                        val response = result.result as SavedCardDTO
                        val verificationRequired = response.verificationRequired

                        // A non-null verificationRequired stores its id in the state, so the next
                        // submitCard passes it as altPhoneCountryCode. The UI then receives
                        // OnVerificationRequired instead of a success effect.
                        if (verificationRequired != null) {
                            state.update { it.copy(verificationId = verificationRequired.id) }

                            effectState.value = CardFormAction.OnVerificationRequired(
                                verificationRequired,
                            )
                        } else {
                            // A missing response code becomes 0, so the effect always carries an
                            // Int.
                            effectState.value = CardFormAction.OnCardAddedSuccessfully(
                                responseCode = result.responseCode ?: 0,
                            )
                        }
                    }

                    is FetchState.Error -> {
                        // The failure payload must be an ErrorResponseDTO. If its nested error is
                        // null, errorMessage becomes null, title and friendlyMessage become empty
                        // strings and responseCode becomes 0.
                        val error = result.error as ErrorResponseDTO

                        state.update {
                            it.copy(
                                isLoading = false,
                                errorMessage = error.error?.friendlyMessage,
                            )
                        }

                        effectState.value = CardFormAction.OnCardAddFailed(
                            title = error.error?.title ?: "",
                            friendlyMessage = error.error?.friendlyMessage ?: "",
                            responseCode = error.error?.httpResponseCode ?: 0,
                        )
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Decides the scheme from the first character only: "4111…" gives VISA, "5…" gives MASTERCARD,
     * anything starting with "3" gives AMEX, and empty or other input gives null. The result
     * drives the CVV length rule. The dialog's scheme label comes from CardType.fromCardNumber
     * instead.
     */
    private fun detectCardType(cardNumber: String): CardType? {
        return when {
            cardNumber.startsWith("3") -> CardType.AMEX
            cardNumber.startsWith("5") -> CardType.MASTERCARD
            cardNumber.startsWith("4") -> CardType.VISA
            else -> null
        }
    }

    /**
     * Starts true, so the first OnFieldFocusChanged after creation is dropped and flips it to
     * false. It lives outside the state, so it is never reset for this ViewModel.
     */
    private var touchedOnce = true

    /**
     * Sets the field's validity flag to true whatever it contains, so a focused field is not
     * flagged as invalid until the next change event or focus loss recomputes it.
     */
    private fun markFieldTouched(field: FieldType) {
        state.update {
            when (field) {
                CARD_NUMBER -> it.copy(isCardNumberValid = true)
                NICKNAME -> it.copy(isNicknameValid = true)
                CARD_HOLDER_NAME -> it.copy(isCardHolderNameValid = true)
                EXPIRY_DATE -> it.copy(isExpiryDateValid = true)
                CVV -> it.copy(isCvvValid = true)
            }
        }
    }

    /**
     * Counts digits only, so "4111 1111 1111" has 12 digits and passes, while 11 or 20 digits
     * fail. The regex then runs on the raw input, so "4111-1111-1111" also has 12 digits but fails
     * because only digits and spaces are allowed.
     */
    private fun isCardNumberValid(cardNumber: String): Boolean {
        val digitsOnly = cardNumber.filter(Character::isDigit)

        if (digitsOnly.isBlank()) {
            return false
        }

        if (digitsOnly.length !in 12..19) {
            return false
        }

        val formatRegex = "^[\\d ]*$".toRegex()
        if (!formatRegex.matches(cardNumber)) {
            return false
        }

        return true
    }

    /**
     * The expected length is 4 for AMEX and 3 otherwise, including a null type. With VISA, "123"
     * passes and "1234" fails. The final regex checks the raw input, so "12 3" has three digits
     * but fails.
     */
    private fun isCvvValid(cvv: String, cardType: CardType?): Boolean {
        val sanitizedCvv = cvv.filter(Char::isDigit)

        if (sanitizedCvv.isBlank()) {
            return false
        }

        val expected = if (cardType == CardType.AMEX) 4 else 3
        if (sanitizedCvv.length != expected) {
            return false
        }

        val formatRegex = "^\\d{1,4}$".toRegex()
        if (!formatRegex.matches(cvv)) {
            return false
        }

        return true
    }

    /**
     * Shared by holder name and nickname, and requires a non-blank value of at most 30 characters.
     * Java's \w matches ASCII letters, digits and underscore by default, so "Main Card" passes,
     * while an apostrophe, hyphen or accented letter fails.
     */
    private fun isNameValid(name: String): Boolean {
        val maxLength = 30

        val hasContentAndLenght = name.isNotBlank() && name.length <= maxLength

        val allowedRegex = "^[\\w\\s]*$".toRegex()

        return hasContentAndLenght && allowedRegex.matches(name)
    }

    /**
     * Accepts "MMYY" by inserting a slash, so "1227" becomes "12/27", or accepts "MM/YY" as typed.
     * The card stays valid through its whole expiry month. Calendar.MONTH is zero-based, hence the
     * +1, and the year is compared as two digits. With current month 6 of year Y, "05/Y" fails and
     * "06/Y" passes.
     */
    private fun isExpiryValid(expiryDate: String): Boolean {
        val normalized = if (expiryDate.length == 4) {
            expiryDate.substring(0, 2) + "/" + expiryDate.substring(2, 4)
        } else {
            expiryDate
        }

        val regex = Regex("\\d{2}/\\d{2}")

        if (!regex.matches(normalized)) {
            return false
        }

        val (monthStr, yearStr) = normalized.split("/")

        val month = monthStr.toIntOrNull() ?: return false

        val year = yearStr.toIntOrNull() ?: return false

        if (month !in 1..12) {
            return false
        }

        val currentYear = Calendar.getInstance().get(Calendar.YEAR) % 100
        val currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1

        if (year < currentYear) {
            return false
        }

        if (year == currentYear && month < currentMonth) {
            return false
        }

        return true
    }

    /**
     * The interaction flag set here is what lets revalidateField recompute this field's validity
     * on focus loss.
     */
    private fun markFieldInteracted(field: FieldType) {
        state.update {
            when (field) {
                CARD_NUMBER -> it.copy(cardNumberHasInteracted = true)
                NICKNAME -> it.copy(nicknameHasInteracted = true)
                CARD_HOLDER_NAME -> it.copy(cardHolderNameHasInteracted = true)
                EXPIRY_DATE -> it.copy(expiryDateHasInteracted = true)
                CVV -> it.copy(cvvHasInteracted = true)
            }
        }
    }

    /**
     * Recomputes all five validity flags from the raw values. With true, every interaction flag is
     * forced on, as when OnAddCardClicked fails. With false, existing interaction flags are kept,
     * as when AddCardConfirmed fails.
     */
    private fun updateValidation(ignoreInteraction: Boolean) {
        state.update {
            val cardNumberValid = isCardNumberValid(it.cardNumber)
            val cvvValid = isCvvValid(it.cvv, it.cardType)
            val expiryDateValid = isExpiryValid(it.expiryDate)
            val cardHolderValid = isNameValid(it.cardHolderName)
            val nicknameValid = isNameValid(it.nickname)

            it.copy(
                isCardNumberValid = cardNumberValid,
                isCvvValid = cvvValid,
                isExpiryDateValid = expiryDateValid,
                isCardHolderNameValid = cardHolderValid,
                isNicknameValid = nicknameValid,

                cardNumberHasInteracted = ignoreInteraction || it.cardNumberHasInteracted,
                nicknameHasInteracted = ignoreInteraction || it.nicknameHasInteracted,
                cardHolderNameHasInteracted = ignoreInteraction || it.cardHolderNameHasInteracted,
                expiryDateHasInteracted = ignoreInteraction || it.expiryDateHasInteracted,
                cvvHasInteracted = ignoreInteraction || it.cvvHasInteracted,
            )
        }
    }

    /**
     * Runs on focus loss. An interacted field gets its validity recomputed. A field not yet
     * interacted is only marked as interacted and keeps its current validity flag. A focus gain
     * already marks the field, so a normal focus-then-blur takes the recompute path.
     */
    private fun revalidateField(field: FieldType) {
        state.update {
            when (field) {
                CARD_NUMBER -> {
                    if (it.cardNumberHasInteracted) {
                        it.copy(isCardNumberValid = isCardNumberValid(it.cardNumber))
                    } else {
                        it.copy(cardNumberHasInteracted = true)
                    }
                }

                NICKNAME -> {
                    if (it.nicknameHasInteracted) {
                        it.copy(isNicknameValid = isNameValid(it.nickname))
                    } else {
                        it.copy(nicknameHasInteracted = true)
                    }
                }

                CARD_HOLDER_NAME -> {
                    if (it.cardHolderNameHasInteracted) {
                        it.copy(isCardHolderNameValid = isNameValid(it.cardHolderName))
                    } else {
                        it.copy(cardHolderNameHasInteracted = true)
                    }
                }

                EXPIRY_DATE -> {
                    if (it.expiryDateHasInteracted) {
                        it.copy(isExpiryDateValid = isExpiryValid(it.expiryDate))
                    } else {
                        it.copy(expiryDateHasInteracted = true)
                    }
                }

                CVV -> {
                    if (it.cvvHasInteracted) {
                        it.copy(isCvvValid = isCvvValid(it.cvv, it.cardType))
                    } else {
                        it.copy(cvvHasInteracted = true)
                    }
                }
            }
        }
    }

    /**
     * Validates the raw values instead of reading the stored flags, because markFieldTouched can
     * set a flag to true whatever the field holds.
     */
    private fun isFormValid(): Boolean {
        val s = state.value
        return isCardNumberValid(s.cardNumber) &&
            isCvvValid(s.cvv, s.cardType) &&
            isExpiryValid(s.expiryDate) &&
            isNameValid(s.cardHolderName) &&
            isNameValid(s.nickname)
    }

    /**
     * StateFlow does not re-emit a value equal to the current one. Resetting to null lets an
     * identical effect, such as a second ShowCvvInfoDialog, reach collectors again.
     */
    fun consumeEvent() {
        effectState.value = null
    }

    fun onEvent(event: CardFormAction) {
        when (event) {
            is CardFormAction.OnCardNumberChanged -> {
                // Type and validity are computed from the new string before update. CVV validity
                // is not rechecked here, even though the type its length depends on may change.
                val type = detectCardType(event.cardNumber)
                val cardNumberValid = isCardNumberValid(event.cardNumber)

                state.update {
                    it.copy(
                        cardNumber = event.cardNumber,
                        cardType = type,
                        isCardNumberValid = cardNumberValid,
                    )
                }
            }

            is CardFormAction.OnCardHolderNameChanged -> {
                val holderValid = isNameValid(event.cardHolderName)

                state.update {
                    it.copy(
                        cardHolderName = event.cardHolderName,
                        isCardHolderNameValid = holderValid,
                    )
                }
            }

            is CardFormAction.OnNicknameChanged -> {
                val nicknameValid = isNameValid(event.nickname)

                state.update {
                    it.copy(
                        nickname = event.nickname,
                        isNicknameValid = nicknameValid,
                    )
                }
            }

            is CardFormAction.OnExpiryDateChanged -> {
                val expiryValid = isExpiryValid(event.expiryDate)

                state.update {
                    it.copy(
                        expiryDate = event.expiryDate,
                        isExpiryDateValid = expiryValid,
                    )
                }
            }

            is CardFormAction.OnCvvChanged -> {
                state.update {
                    // Validated inside update, so it uses the cardType of the state being
                    // replaced.
                    val cvvValid = isCvvValid(event.cvv, it.cardType)

                    it.copy(
                        cvv = event.cvv,
                        isCvvValid = cvvValid,
                    )
                }
            }

            is CardFormAction.OnAddCardClicked -> {
                // Clears the verification id and token, so a new add flow sends nothing left over
                // from an earlier verification round.
                state.update {
                    it.copy(
                        verificationId = "",
                        tokenData = null,
                    )
                }

                val valid = isFormValid()
                if (valid) {
                    // This card only feeds the confirmation dialog and is never submitted.
                    // AddCardConfirmed validates again and builds the real request.
                    val tempCard = SavedCardDTO(
                        cardNumber = state.value.cardNumber,
                        cardExpiry = state.value.expiryDate,
                        label = state.value.nickname,
                        isDefault = state.value.isDefault,
                        cardScheme = CardType.fromCardNumber(state.value.cardNumber).label,
                    )

                    effectState.value = CardFormAction.ShowAddCardDialog(tempCard)
                } else {
                    updateValidation(true)
                }
            }

            is CardFormAction.AddCardConfirmed -> {
                state.update {
                    it.copy(
                        verificationId = "",
                        tokenData = null,
                    )
                }

                // Checked again because fields can change between showing the dialog and
                // confirming it.
                val valid = isFormValid()
                if (valid) {
                    submitCard()
                } else {
                    updateValidation(false)
                }
            }

            is CardFormAction.OnDefaultSwitchChanged -> {
                state.update {
                    it.copy(isDefault = event.isDefault)
                }
            }

            is CardFormAction.OnFieldFocusChanged -> {
                // The very first focus change is ignored.
                if (touchedOnce) {
                    // The return leaves onEvent entirely, so this first event neither marks nor
                    // revalidates its field.
                    touchedOnce = false
                    return
                }

                // Gaining focus arms the field for revalidation and clears its invalid flag, while
                // losing focus revalidates it.
                if (event.isFocused) {
                    markFieldInteracted(event.field)
                    markFieldTouched(event.field)
                } else {
                    revalidateField(event.field)
                }
            }
            is CardFormAction.VerifyCardConfirmed -> submitCard()
            // UI-only requests are echoed back unchanged as effects.
            CardFormAction.ShowCvvInfoDialog -> {
                effectState.value = CardFormAction.ShowCvvInfoDialog
            }
            CardFormAction.ShowConfirmCloseFormDialog -> {
                effectState.value = CardFormAction.ShowConfirmCloseFormDialog
            }
            CardFormAction.OnBackPressed -> {
                effectState.value = CardFormAction.OnBackPressed
            }
            is CardFormAction.ShowAddCardDialog -> {
                // Sets the incoming dialog effect from a launched coroutine rather than directly
                // inside onEvent.
                viewModelScope.launch {
                    effectState.value = event
                }
            }
            else -> Unit
        }
    }
}
