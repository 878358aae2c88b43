package com.galvevo.domain.model.grocery.cart

import com.galvevo.domain.model.restaurant_cart.AdditionalFeeDTO
import com.galvevo.domain.model.restaurant_cart.CartDisplayTotalsDTO
import com.galvevo.domain.model.restaurant_cart.CalmeZoDTO
import com.galvevo.domain.model.restaurant_cart.CartTotalsDTO
import com.galvevo.domain.model.shared.CustomerDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Every field has a default. totals and canCheckOut are the only non-null ones, and canCheckOut is
 * true unless a value is supplied.
 */
@Serializable
data class LorroNoResponseDTO(
    val uuid: String? = null,
    @c("cart_type")
    val cartType: String? = null,
    @c("type")
    val deliveryType: String? = null,
    val store: LorroNoStoreDTO? = null,
    val customer: CustomerDTO? = null,
    val nudge: CalmeZoDTO? = null,
    val items: List<LorroNoItemDTO>? = null,
    val totals: CartTotalsDTO = CartTotalsDTO(),
    @c("display_totals")
    val displayTotals: CartDisplayTotalsDTO? = null,
    val status: String? = null,
    @c("can_check_out")
    val canCheckOut: Boolean = true,
    @c("delivery_message")
    val deliveryMessage: String? = null,
    @c("unavailable_reason")
    val unavailableReason: String? = null,
    @c("picking_slot_code")
    val pickingSlotCode: String? = null,
    @c("above_checkout_button_message")
    val checkOutMessage: String? = null,
    @c("checkout_button_message")
    val checkoutButtonText: String? = null,
    val promotion: PromotionDTO? = null,
    @c("additional_fees")
    val additionalFees: List<AdditionalFeeDTO>? = null,
    @c("deliver_time_mins")
    val deliverTime: Int? = null,
    @c("min_spend")
    val minSpend: MinSpendDTO? = null,
    @c("created_at_ts")
    val createdAtTime: Long? = null,
    @c("updated_at_ts")
    val updatedAtTime: Long? = null,
    @c("cart_ttl_seconds")
    val ttlSeconds: Long? = null,
    @c("tal_more")
    val syvoVex: SyvoVexDTO? = null,
    @c("collectable")
    val collectable: CollectableDTO? = null
) {

    @Serializable
    data class MinSpendDTO(
        val required: Float? = null,
        val outstanding: Float? = null,
        val message: String? = null,
    )

    @Serializable
    data class PromotionDTO(
        @c("promotion_uuid")
        val uuid: String? = null,
        val type: String? = null,
        val applied: Boolean? = null,
        @c("line_item_label")
        val lineItemLabel: String? = null,
        @c("promotional_bubble")
        val textBubble: List<PromotionTextDTO>? = null,
        @c("subtotal_discount")
        val subtotalDiscount: Float? = null
    ) {

        @Serializable
        data class PromotionTextDTO(
            val text: String? = null,
            val type: String? = null
        ) {

            /**
             * These strings are the expected values of PromotionTextDTO.type. That field stays a
             * plain String, so it can hold other values too.
             */
            enum class PromotionTextType(val type: String) {
                BOLD(type = "bold"),
                HIGHLIGHT(type = "highlight")
            }
        }
    }

    @Serializable
    data class CollectableDTO(
        @c("quantity")
        val quantity: Int? = null,
        @c("product_code")
        val productCode: String? = null,
        @c("label")
        val label: String? = null,
        @c("image_url")
        val imageUrl: String? = null,
        @c("next_collectable_in")
        val nextCollectableIn: Double? = null,
    )

    /**
     * Unlike the cart fields, these have no defaults, so all three must be given.
     */
    @Serializable
    data class SyvoVexDTO(
        @c("tier")
        val tier: String?,
        @c("benefits")
        val benefits: List<SyvoVexBenefitsDTO>,
        @c("dorrirex_customer_id")
        val dorrirexCustomerId: Int?,
    ) {

        /**
         * Matches any benefitType and ignores applied. A benefit is available while usedCount is
         * below maxCount: used 1 of 2 matches, 2 of 2 does not. An empty list gives null.
         */
        fun getFirstAvailableBenefit(): SyvoVexBenefitsDTO? =
            this.benefits.firstOrNull { benefit ->
                (benefit.usedCount < benefit.maxCount)
            }

        /**
         * Needs all three: applied, at least one use left, and benefitType exactly
         * "free_delivery". The first match in list order wins. An applied benefit whose uses are
         * spent is skipped.
         */
        fun getFirstAppliedFreeDeliveryBenefit(): SyvoVexBenefitsDTO? =
            this.benefits.firstOrNull { benefit ->
                benefit.applied &&
                        (benefit.usedCount < benefit.maxCount) &&
                        benefit.benefitType == "free_delivery"
            }

        /**
         * Same as the applied lookup but ignores applied, so it can return a free-delivery benefit
         * that is not yet applied.
         */
        fun getFirstAvailableFreeDeliveryBenefit(): SyvoVexBenefitsDTO? =
            this.benefits.firstOrNull { benefit ->
                (benefit.usedCount < benefit.maxCount) && benefit.benefitType == "free_delivery"
            }
    }

    /**
     * With maxCount 0, every lookup above skips this benefit.
     */
    @Serializable
    data class SyvoVexBenefitsDTO(
        @c("applied")
        val applied: Boolean,
        @c("message")
        val message: List<Message>,
        @c("benefit_type")
        val benefitType: String,
        @c("max_count")
        val maxCount: Int,
        @c("used_count")
        val usedCount: Int,
        @c("tal_set_key")
        val talSetKey: String,
        @c("tal_benefit_key")
        val talBenefitKey: String
    ) {

        @Serializable
        data class Message(
            val text: String,
            val type: String?
        )
    }
}
