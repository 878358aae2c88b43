/*
 * Holds the immutable state of the grocery order review screen and derives from it what the screen
 * needs: driver tip figures, the payment options list, the applied promotion, and whether payment
 * and address let the order go ahead. Most derived values are getters that recompute on every read
 * from the constructor fields, so a change means building a new copy. The payment checks are
 * layered: paymentOptions is built from supportedPaymentMethods and the saved-card fields,
 * findSelectedOption matches it against selectedPaymentType, and the card and validity checks
 * build on that. Tip values are read from whichever DriverTipSettingState subtype is current.
 */
package app.checkout.state

import app.payment.tipping.DriverTip
import app.payment.tipping.DriverTipEvent
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.title
import com.galvevo.domain.model.cards.SavedCardDTO
import com.galvevo.domain.model.cards.isNewCard
import com.galvevo.domain.model.cards.isValid
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.grocery.order.TipsDTO
import com.galvevo.domain.model.order.hasCoupon
import com.galvevo.domain.model.order.hasWicode
import com.galvevo.domain.model.order.paymentType
import com.galvevo.domain.model.payment.PaymentMethodDTO
import com.galvevo.domain.model.payment.SupportedPaymentMethodsDTO
import java.util.UUID

/**
 * As a data class, equals and copy cover only these constructor fields, including the private
 * isFarAway; the body properties below take no part in equality.
 */
data class GroceryOrderReviewUIState(
    val timestamp: Long = 0L,
    val address: AddressDTO? = null,
    private val isFarAway: Boolean = false,
    val isShowVitality: Boolean = false,
    val action: DriverTipEvent = DriverTipEvent.Idle,
    val driverTipState: DriverTipSettingState = DriverTipSettingState.NoTipSettingState.NONE,
    val order: GroceryOrderDTO? = null,
    val paymentTypes: List<PaymentMethodItem> = emptyList(),
    val locationControlAnimationKey: String? = null,
    val paymentControlAnimationKey: String? = null,
    val isSavedCardsLoading: Boolean = false,
    val savedCards: List<SavedCardDTO>? = null,
    val addCardTitle: String? = null,
    val addCardSubtitle: String? = null,
    val addCardButtonText: String? = null,
    val selectedPaymentType: String? = null,
    val selectedCard: SavedCardDTO? = null,
    val supportedPaymentMethods: SupportedPaymentMethodsDTO? = null,
    val instructionsNote: String? = null,
    val useClassicStyle: Boolean = false,
    val initialData: GroceryOrderDTO? = null,
    val isLoading: Boolean = false,
    val isPlacingOrder: Boolean = false,
    val tipEvent: DriverTipEvent.TipDialogEvent = DriverTipEvent.None
) {
    val invoiceNumber: String?
        get() = order?.invoiceNumber

    /**
     * Each read rebuilds paymentOptions, so repeated reads in one pass repeat the mapping.
     */
    val selectedPaymentMethod: PaymentMethodItem?
        get() = findSelectedOption()

    /**
     * True once the order on the server carries the selected payment type (and card).
     */
    val paymentMethodApplied: Boolean
        get() = isSelectedPaymentValid()

    val requiresPaymentDetails: Boolean
        get() = isCreditCardSelected()

    /**
     * Unlike requiresPaymentDetails, this does not check that the credit card type is selected;
     * see hasUsableCard.
     */
    val paymentDetailsComplete: Boolean
        get() = hasUsableCard()

    /**
     * Unlike the getters, this is computed once when the instance is built; copy builds a new
     * instance, so it still follows driverTipState. toInt truncates, so a tipValue of 12.9 shows
     * as 12, and a null tipValue gives 0. ErrorFetchingTips gives null here even though the
     * getters below read it.
     */
    val driverTipDisplay: DriverTip.Selected? = when (driverTipState) {
        is DriverTipSettingState.TipSettingReady ->
            DriverTip.Selected(driverTipState.selectedIndex, driverTipState.tipValue?.toInt() ?: 0)
        is DriverTipSettingState.ErrorSettingTip ->
            DriverTip.Selected(driverTipState.selectedIndex, driverTipState.tipValue?.toInt() ?: 0)
        else -> null
    }

    /**
     * Despite the name, this returns the selected index, not money; -1 means the current state
     * carries no selection.
     */
    val driverTipAmount: Int
        get() = when (driverTipState) {
            is DriverTipSettingState.TipSettingReady -> driverTipState.selectedIndex
            is DriverTipSettingState.ErrorSettingTip -> driverTipState.selectedIndex
            is DriverTipSettingState.ErrorFetchingTips -> driverTipState.selectedIndex
            else -> -1
        }

    /**
     * A missing total in any of the three states reads as 0f, so a zero tip and an unknown total
     * look the same.
     */
    val driverTipValue: Float
        get() = when (driverTipState) {
            is DriverTipSettingState.TipSettingReady -> driverTipState.total ?: 0f
            is DriverTipSettingState.ErrorSettingTip -> driverTipState.total ?: 0f
            is DriverTipSettingState.ErrorFetchingTips -> driverTipState.total ?: 0f
            else -> 0f
        }

    /**
     * Returns the raw tipValue that driverTipDisplay truncates, kept as Float; null when absent or
     * when no tip state applies.
     */
    val driverTipPercentage: Float?
        get() = when (driverTipState) {
            is DriverTipSettingState.TipSettingReady -> driverTipState.tipValue
            is DriverTipSettingState.ErrorSettingTip -> driverTipState.tipValue
            is DriverTipSettingState.ErrorFetchingTips -> driverTipState.tipValue
            else -> null
        }

    /**
     * Only the two states that reached a tips list expose it; ErrorFetchingTips yields null.
     */
    val driverTips: TipsDTO?
        get() = when (driverTipState) {
            is DriverTipSettingState.TipSettingReady -> driverTipState.tips
            is DriverTipSettingState.ErrorSettingTip -> driverTipState.tips
            else -> null
        }

    /**
     * Keeps the server's order of methods and drops any type other than the three below; a null
     * response or list gives an empty list. Only the card option carries the saved cards, their
     * loading flag and the add-card texts.
     */
    val paymentOptions: List<PaymentMethodItem>
        get() = supportedPaymentMethods?.payment_methods?.mapNotNull { paymentMethod ->
            when (paymentMethod.type) {
                PaymentMethodDTO.PaymentMethodType.CREDIT_CARD.type ->
                    PaymentMethodItem.Card(
                        label = paymentMethod.label,
                        type = paymentMethod.type,
                        status = paymentMethod.status,
                        message = paymentMethod.message ?: "",
                        provider = paymentMethod.provider ?: "",
                        isLoading = isSavedCardsLoading,
                        savedCards = savedCards ?: arrayListOf(),
                        addCardTitle = addCardTitle,
                        addCardSubtitle = addCardSubtitle,
                        addCardButtonText = addCardButtonText
                    )
                PaymentMethodDTO.PaymentMethodType.EFT.type ->
                    PaymentMethodItem.Eft(
                        label = paymentMethod.label,
                        type = paymentMethod.type,
                        status = paymentMethod.status,
                        message = paymentMethod.message ?: "",
                        provider = paymentMethod.provider ?: ""
                    )
                PaymentMethodDTO.PaymentMethodType.GOOGLE_PAY.type ->
                    PaymentMethodItem.GooglePay(
                        label = paymentMethod.label,
                        type = paymentMethod.type,
                        status = paymentMethod.status,
                        message = paymentMethod.message ?: "",
                        provider = paymentMethod.provider ?: ""
                    )
                else -> null
            }
        } ?: emptyList()

    val appliedPromotion: CouponAppliedState
        get() = when {
            // The combined case must be tested first, since the WiCode branch below would
            // otherwise catch it.
            order?.hasWicode == true && order?.hasCoupon == true ->
                CouponAppliedState.BOTH_COUPONS_APPLIED
            order?.hasWicode == true ->
                CouponAppliedState.WICODE_APPLIED
            order?.hasCoupon == true ->
                CouponAppliedState.PROMO_APPLIED
            else ->
                CouponAppliedState.NONE
        }

    /**
     * An explicit selection wins; otherwise the first default card across the card options is
     * used.
     */
    val effectiveSelectedCard: SavedCardDTO?
        get() = selectedCard ?: findDefaultCard()

    val defaultCardIndex: Int
        get() {
            // If the selected card is not among savedCards, this returns -1 rather than falling
            // back.
            if (selectedCard != null && savedCards != null) {
                return savedCards.indexOfFirst { it.uuid == selectedCard.uuid }
            }
            // Fallback
            return paymentOptions.filterIsInstance<PaymentMethodItem.Card>()
                .flatMap { it.savedCards }
                .indexOfFirst { it.isDefault }
        }

    /**
     * Returns -1 when no option has the selected type, as when the server does not offer it.
     */
    val selectedOptionIndex: Int
        get() = paymentOptions.indexOfFirst { it.type == selectedPaymentType }

    /**
     * The private isFarAway field is read only through this function.
     */
    fun isFarAway(): Boolean = isFarAway

    /**
     * Usable when the effective card passes isValid and its provider appears among the supported
     * methods, or when Paygate is the selected option and the card is new or absent. The first
     * test does not check which payment type is selected.
     */
    fun hasUsableCard(): Boolean {
        // Card
        val cardValid = effectiveSelectedCard?.isValid() == true &&
                supportedPaymentMethods?.payment_methods?.any {
                    it.provider == effectiveSelectedCard?.provider
                } == true

        // Logic for Paygate
        val isPaygate =
            findSelectedOption()?.provider == SavedCardDTO.Provider.PAYGATE.value
        // isNewCard() != false is also true when there is no effective card, so Paygate with no
        // saved cards counts as usable.
        val paygateValid = isPaygate && (effectiveSelectedCard?.isNewCard() != false)

        return cardValid || paygateValid
    }

    fun isGooglePaySelected(): Boolean =
        selectedPaymentType == PaymentMethodDTO.PaymentMethodType.GOOGLE_PAY.type

    /**
     * Compares the payment type the server order carries with the local selection, so it turns
     * true only after the order reflects the user's choice.
     */
    fun isSelectedPaymentValid(): Boolean =
        when {
            // customer is paying using credit card
            order?.paymentType == PaymentMethodDTO.PaymentMethodType.CREDIT_CARD.type -> {
                // currently selected payment type is card
                if (selectedPaymentType == order?.paymentType) {
                    // for paygate we must check that card provided by order exists in list of saved cards
                    if (findSelectedOption()?.provider == SavedCardDTO.Provider.PAYGATE.value) {
                        // if it is new card allow it to be valid
                        if (order?.payment?.savedCardUUID == "NEW_CARD") {
                            // The NEW_CARD marker is accepted only for Paygate; other providers
                            // need the order's card UUID in savedCards.
                            true
                        } else {
                            // otherwise the card must be one of the saved cards
                            savedCards.orEmpty().any {
                                it.uuid == order?.payment?.savedCardUUID
                            }

                        }
                    } else {
                        // for other providers, we must check that card provided by order exists in list of saved cards
                        savedCards.orEmpty().any {
                            it.uuid == order?.payment?.savedCardUUID
                        }
                    }
                } else {
                    // The order is on card but the user has switched type, so the server is not
                    // yet in step.
                    false
                }
            }
            // eft
            order?.paymentType == PaymentMethodDTO.PaymentMethodType.EFT.type ->
                selectedPaymentType == order?.paymentType

            // Wallet, WiCode, coupon and the two credit types are accepted whatever the user has
            // selected.
            order?.paymentType == PaymentMethodDTO.PaymentMethodType.WALLET.type -> true

            order?.paymentType == PaymentMethodDTO.PaymentMethodType.WICODE.type -> true

            order?.paymentType == PaymentMethodDTO.PaymentMethodType.COUPON.type -> true

            order?.paymentType == PaymentMethodDTO.PaymentMethodType.VOUCHER_CREDIT.type -> true

            order?.paymentType == PaymentMethodDTO.PaymentMethodType.REFUND_CREDIT.type -> true

            // Any other non-blank type must match the selection; a null or blank type is never
            // valid.
            !order?.paymentType.isNullOrBlank() ->
                selectedPaymentType == order?.paymentType

            else -> false
        }

    /**
     * A null address or type fails. Current-location and recent entries are refused outright;
     * other types need a non-blank title.
     */
    fun hasDeliverableAddress(): Boolean {
            if (address != null && address.addressType != null) {
                return when (address.addressType) {
                    "current_location" -> false
                    "current_location_no_gps" -> false
                    "_DELETE_ME_" -> address.title.isNotBlank()
                    "recent" -> false
                    else -> address.title.isNotBlank()
                }
            } else {
                return false
            }
        }

    fun isPaygateSelected(): Boolean {
        return findSelectedOption()?.provider == SavedCardDTO.Provider.PAYGATE.value
    }

    fun isSavedCardsLoadingState(): Boolean = isSavedCardsLoading

    /**
     * A fresh random key on each call makes the copy unequal to the old state, so anything keyed
     * on it sees a change.
     */
    fun withNewPaymentAnimationKey(): GroceryOrderReviewUIState {
        return copy(paymentControlAnimationKey = UUID.randomUUID().toString())
    }

    /**
     * Reads through paymentOptions, so it finds nothing when the server offers no credit card
     * method, even if savedCards has a default.
     */
    fun findDefaultCard(): SavedCardDTO? {
        return paymentOptions
            .filterIsInstance<PaymentMethodItem.Card>()
            .flatMap { it.savedCards }
            .firstOrNull { it.isDefault }
    }

    fun findSelectedOption(): PaymentMethodItem? {
        return paymentOptions.firstOrNull { it.type == selectedPaymentType }
    }

    fun isCreditCardSelected(): Boolean {
        return selectedPaymentType == PaymentMethodDTO.PaymentMethodType.CREDIT_CARD.type
    }

    /**
     * Checks the raw savedCards field directly, unlike findDefaultCard, so it can be true when no
     * card option is offered.
     */
    fun hasDefaultSavedCard(): Boolean {
        return (savedCards ?: emptyList()).any { it.isDefault }
    }

    /** The tips the tip dialogs offer; the same as [driverTips]. */
    val tipDetails: TipsDTO?
        get() = driverTips
}
