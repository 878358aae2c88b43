/*
 * Holds one immutable snapshot of the order review screen and derives the payment and coupon views
 * from its fields. The paymentMethods getter turns the supported payment method DTOs into typed
 * items, and it folds the saved cards, their loading flag and the add-card texts into the card
 * item. selectedPaymentMethod and selectedMethodIndex are computed from that list when the
 * instance is built, so each copy recomputes them from its own selectedPaymentType. The card
 * getters and hasUsableCard combine the selected card, the saved cards and the supported
 * providers. Updates go through copy(), including in the two helper methods.
 */
package app.checkout.state

import app.donations.DonationOption2
import app.payment.tipping.TipFlowEvent
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.cards.SavedCardDTO
import com.galvevo.domain.model.cards.isNewCard
import com.galvevo.domain.model.cards.isValid
import com.galvevo.domain.model.order.hasCoupon
import com.galvevo.domain.model.order.hasWicode
import com.galvevo.domain.model.order.isCardPayment
import com.galvevo.domain.model.order.isCashPayment
import com.galvevo.domain.model.order.isDelivery
import com.galvevo.domain.model.payment.PaymentMethodDTO
import com.galvevo.domain.model.payment.SupportedPaymentMethodsDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.domain.model.restaurant_order.donation.DonationProgrammeDTO
import com.galvevo.domain.model.dorrirex_voucher.DorrirexVoucherOrderReviewInfoDTO
import com.galvevo.food.presentation.orders.review.UiState
import java.util.UUID

data class RestaurantAndShopOrderReviewUIState(
    val timestamp: Long = 0L,
    var address: AddressDTO? = null,
    val isFarAway: Boolean = false,
    val action: TipFlowEvent = TipFlowEvent.Idle,
    val driverTipState: DriverTipState = DriverTipState.None,
    val wiCodeState : UiState = UiState.None,
    val order: RestaurantOrderDTO? = null,
    val isSavedCardsLoading: Boolean = false,
    val savedCards: List<SavedCardDTO> = emptyList(),
    val paymentControlAnimationKey: String? = null,
    val addCardTitle: String? = null,
    val addCardSubtitle: String? = null,
    val addCardButtonText: String? = null,
    val selectedPaymentType: String? = null,
    val selectedCard: SavedCardDTO? = null,
    val specialInstructions: String? = null,
    val supportedPaymentMethodsDTO: SupportedPaymentMethodsDTO? = null,
    val talVoucherInfoDTO: DorrirexVoucherOrderReviewInfoDTO = DorrirexVoucherOrderReviewInfoDTO(),
    val showDonationProgramme :Boolean = false,
    val selectedDonation : DonationOption2?  = null,
    val donationProgrammeDTO: DonationProgrammeDTO? = null,
){
    /**
     * A fresh random UUID on each call makes this copy unequal to the previous state even when
     * nothing else changed, so observers that skip equal states still get an update keyed on it.
     */
    fun regenerateAnimationKey(): RestaurantAndShopOrderReviewUIState {
        return copy(paymentControlAnimationKey = UUID.randomUUID().toString())
    }

    /**
     * Clears the one-shot action once observers have handled it, so a re-collected state does not
     * replay it.
     */
    fun resetTransientState(): RestaurantAndShopOrderReviewUIState = copy(action = TipFlowEvent.Idle)

    val paymentMethods: List<PaymentMethodItem>
        get() {
            // A null DTO or null method list gives an empty list, so selectedPaymentMethod becomes
            // null and selectedMethodIndex falls back to 0.
            val methodsDto = this.supportedPaymentMethodsDTO?.payment_methods ?: return emptyList()
            val list = mutableListOf<PaymentMethodItem>()
            
            // Each DTO is matched on its type string, and a type that matches none of the five
            // branches is dropped. A null message or provider becomes an empty string.
            methodsDto.forEach { dto ->
                when (dto.type) {
                    PaymentMethodDTO.PaymentMethodType.CREDIT_CARD.type -> {
                        // Only the card item carries savedCards, isSavedCardsLoading and the
                        // add-card texts from this state.
                        list.add(
                            PaymentMethodItem.Card(
                                label = dto.label,
                                type = dto.type,
                                status = dto.status,
                                message = dto.message ?: "",
                                provider = dto.provider ?: "",
                                isLoading = isSavedCardsLoading,
                                savedCards = savedCards,
                                addCardTitle = addCardTitle,
                                addCardSubtitle = addCardSubtitle,
                                addCardButtonText = addCardButtonText
                            )
                        )
                    }
                    PaymentMethodDTO.PaymentMethodType.EFT.type -> {
                        list.add(
                            PaymentMethodItem.Eft(
                                label = dto.label,
                                type = dto.type,
                                status = dto.status,
                                message = dto.message ?: ""
                            )
                        )
                    }
                    PaymentMethodDTO.PaymentMethodType.CASH.type -> {
                        list.add(
                            PaymentMethodItem.Cash(
                                label = dto.label,
                                type = dto.type,
                                status = dto.status,
                                message = dto.message ?: ""
                            )
                        )
                    }
                    PaymentMethodDTO.PaymentMethodType.EBUCKS.type -> {
                        list.add(
                            PaymentMethodItem.Ebucks(
                                label = dto.label,
                                type = dto.type,
                                status = dto.status,
                                message = dto.message ?: ""
                            )
                        )
                    }
                    PaymentMethodDTO.PaymentMethodType.GOOGLE_PAY.type -> {
                        list.add(
                            PaymentMethodItem.GooglePay(
                                label = dto.label,
                                type = dto.type,
                                status = dto.status,
                                message = dto.message ?: ""
                            )
                        )
                    }
                }
            }
            return list
        }

    // Resolved once when the state is created
    val selectedPaymentMethod: PaymentMethodItem? =
        paymentMethods.firstOrNull { it.type == selectedPaymentType }

    /**
     * indexOfFirst returns -1 when no method type equals selectedPaymentType, and that is raised
     * to 0; with methods [card, cash] and an unmatched type the index is 0, the card item.
     */
    val selectedMethodIndex: Int =
        paymentMethods.indexOfFirst { it.type == selectedPaymentType }.coerceAtLeast(0)

    /**
     * A null order counts as false here and in the card and cash payment flags below.
     */
    val isDelivery: Boolean get() = order?.isDelivery == true

    /**
     * Reads the provider of the method resolved at construction, so it follows the
     * selectedPaymentType in this copy.
     */
    val isPayGateSelected: Boolean
        get() = selectedPaymentMethod?.provider == SavedCardDTO.Provider.PAYGATE.value

    val couponState: CouponAppliedState
        get() = when {
            // The combined case is checked first so both flags together win over either one alone,
            // and a null order gives NONE.
            order?.hasWicode == true && order?.hasCoupon == true -> CouponAppliedState.BOTH_COUPONS_APPLIED
            order?.hasWicode == true -> CouponAppliedState.WICODE_APPLIED
            order?.hasCoupon == true -> CouponAppliedState.PROMO_APPLIED
            else -> CouponAppliedState.NONE
        }

    val isCardPayment: Boolean get() = order?.isCardPayment == true
    val isCashPayment: Boolean get() = order?.isCashPayment == true

    val hasDefaultSavedCard: Boolean get() =
        savedCards.isNotEmpty() && savedCards.any { it.isDefault == true }

    /**
     * Without an explicit selection, falls back to the first card marked default inside the card
     * payment items, whose lists are this state's savedCards; gives null when none is default.
     */
    val selectedCardOrDefault: SavedCardDTO?
        get() = selectedCard ?: paymentMethods.filterIsInstance<PaymentMethodItem.Card>().flatMap { it.savedCards }.firstOrNull { it.isDefault }

    val selectedCardIndex: Int
        get() = if (selectedCard != null) {
            // Gives -1 when no saved card has the selected card's uuid.
            savedCards.indexOfFirst { selectedCard?.uuid == it.uuid }
        } else {
            // Gives the index of the first default card in the flattened card item lists, or -1
            // when there are no card items or no default card.
            paymentMethods.filterIsInstance<PaymentMethodItem.Card>().flatMap { it.savedCards }.indexOfFirst { it.isDefault }
        }

    val hasUsableCard: Boolean
        get() {
            // A valid selected or default card whose provider is among the supported payment methods
            val card = selectedCardOrDefault
            if (card != null && card.isValid()) {
                // A valid card counts only if some supported method has the same provider;
                // otherwise the PayGate rule below decides.
                val activeMethod = supportedPaymentMethodsDTO?.payment_methods?.find { it.provider== selectedCardOrDefault?.provider }
                if (activeMethod != null) return true
            }

            // PayGate is usable with no card yet or with a new card
            if (selectedPaymentMethod?.provider == SavedCardDTO.Provider.PAYGATE.value) {
                // With PayGate selected, having no card yet or a new card is usable. An existing
                // card that failed the check above is not.
                return card == null || card.isNewCard()
            }
            
            // For any other method, no valid card with a supported provider means nothing usable.
            return false
        }

}
