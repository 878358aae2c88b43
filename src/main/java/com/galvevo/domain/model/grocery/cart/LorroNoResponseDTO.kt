/*
 * Data classes describing a cart response, with Gson @SerializedName annotations mapping
 * snake_case JSON keys onto Kotlin property names. The top-level cart nests store, items,
 * promotion, minimum-spend, collectable and tier-benefit objects. Almost every field is nullable
 * with a null default, so a payload can omit most keys. The only logic is in SyvoVexDTO, whose
 * helpers scan its benefit list and return the first benefit that matches.
 */
package com.galvevo.domain.model.grocery.cart

import com.galvevo.domain.model.restaurant_cart.AdditionalFeeDTO
import com.galvevo.domain.model.restaurant_cart.CartDisplayTotalsDTO
import com.galvevo.domain.model.restaurant_cart.CalmeZoDTO
import com.galvevo.domain.model.restaurant_cart.CartTotalsDTO
import com.galvevo.domain.model.shared.CustomerDTO
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Several properties differ from their JSON keys. "type" fills deliveryType,
 * "above_checkout_button_message" fills checkOutMessage, and "tal_more" fills syvoVex. Unlike the
 * other fields, totals defaults to an empty CartTotalsDTO and canCheckOut defaults to true when
 * built without those arguments.
 */
@Serializable
data class LorroNoResponseDTO(
    val uuid: String? = null,
    @SerializedName("cart_type")
    val cartType: String? = null,
    @SerializedName("type")
    val deliveryType: String? = null,
    val store: LorroNoStoreDTO? = null,
    val customer: CustomerDTO? = null,
    val nudge: CalmeZoDTO? = null,
    val items: List<LorroNoItemDTO>? = null,
    val totals: CartTotalsDTO = CartTotalsDTO(),
    @SerializedName("display_totals")
    val displayTotals: CartDisplayTotalsDTO? = null,
    val status: String? = null,
    @SerializedName("can_check_out")
    val canCheckOut: Boolean = true,
    @SerializedName("delivery_message")
    val deliveryMessage: String? = null,
    @SerializedName("unavailable_reason")
    val unavailableReason: String? = null,
    @SerializedName("picking_slot_code")
    val pickingSlotCode: String? = null,
    @SerializedName("above_checkout_button_message")
    val checkOutMessage: String? = null,
    @SerializedName("checkout_button_message")
    val checkoutButtonText: String? = null,
    val promotion: PromotionDTO? = null,
    @SerializedName("additional_fees")
    val additionalFees: List<AdditionalFeeDTO>? = null,
    @SerializedName("deliver_time_mins")
    val deliverTime: Int? = null,
    @SerializedName("min_spend")
    val minSpend: MinSpendDTO? = null,
    @SerializedName("created_at_ts")
    val createdAtTime: Long? = null,
    @SerializedName("updated_at_ts")
    val updatedAtTime: Long? = null,
    @SerializedName("cart_ttl_seconds")
    val ttlSeconds: Long? = null,
    @SerializedName("tal_more")
    val syvoVex: SyvoVexDTO? = null,
    @SerializedName("collectable")
    val collectable: CollectableDTO? = null
) {

    // Amounts are Float and nullable, so a missing value stays null rather than becoming zero.
    @Serializable
    data class MinSpendDTO(
        val required: Float? = null,
        val outstanding: Float? = null,
        val message: String? = null,
    )

    @Serializable
    data class PromotionDTO(
        @SerializedName("promotion_uuid")
        val uuid: String? = null,
        val type: String? = null,
        val applied: Boolean? = null,
        @SerializedName("line_item_label")
        val lineItemLabel: String? = null,
        @SerializedName("promotional_bubble")
        val textBubble: List<PromotionTextDTO>? = null,
        @SerializedName("subtotal_discount")
        val subtotalDiscount: Float? = null
    ) {

        /**
         * The type field is a plain String, so callers compare it against PromotionTextType.type
         * and not against the enum itself.
         */
        @Serializable
        data class PromotionTextDTO(
            val text: String? = null,
            val type: String? = null
        ) {

            /**
             * Each constant carries the exact lowercase wire string, and any other incoming type
             * value matches no constant.
             */
            enum class PromotionTextType(val type: String) {
                BOLD(type = "bold"),
                HIGHLIGHT(type = "highlight")
            }
        }
    }

    // The JSON keys here are given explicitly and equal the snake_case form of each property.
    @Serializable
    data class CollectableDTO(
        @SerializedName("quantity")
        val quantity: Int? = null,
        @SerializedName("product_code")
        val productCode: String? = null,
        @SerializedName("label")
        val label: String? = null,
        @SerializedName("image_url")
        val imageUrl: String? = null,
        @SerializedName("next_collectable_in")
        val nextCollectableIn: Double? = null,
    )

    // The tier and customer id may be null, but benefits is a non-null list with no default.
    @Serializable
    data class SyvoVexDTO(
        @SerializedName("tier")
        val tier: String?,
        @SerializedName("benefits")
        val benefits: List<SyvoVexBenefitsDTO>,
        @SerializedName("dorrirex_customer_id")
        val dorrirexCustomerId: Int?,
    ) {

        /**
         * The scan runs in list order and returns null for an empty list or when every benefit is
         * used up. For example, usedCount 2 with maxCount 2 is skipped, and a maxCount of 0 never
         * qualifies.
         */
        fun getFirstAvailableBenefit(): SyvoVexBenefitsDTO? =
            this.benefits.firstOrNull { benefit ->
                (benefit.usedCount < benefit.maxCount)
            }

        /**
         * This adds two conditions to the availability test: applied must be true and benefitType
         * must equal "free_delivery" exactly, which is case-sensitive.
         */
        fun getFirstAppliedFreeDeliveryBenefit(): SyvoVexBenefitsDTO? =
            this.benefits.firstOrNull { benefit ->
                benefit.applied &&
                        (benefit.usedCount < benefit.maxCount) &&
                        benefit.benefitType == "free_delivery"
            }

        /**
         * This is the same as the applied variant except that the applied flag is ignored, so it
         * can return a benefit that is not yet applied.
         */
        fun getFirstAvailableFreeDeliveryBenefit(): SyvoVexBenefitsDTO? =
            this.benefits.firstOrNull { benefit ->
                (benefit.usedCount < benefit.maxCount) && benefit.benefitType == "free_delivery"
            }
    }

    // Every property is non-null with no default, so all seven values are required to construct a
    // benefit.
    @Serializable
    data class SyvoVexBenefitsDTO(
        @SerializedName("applied")
        val applied: Boolean,
        @SerializedName("message")
        val message: List<Message>,
        @SerializedName("benefit_type")
        val benefitType: String,
        @SerializedName("max_count")
        val maxCount: Int,
        @SerializedName("used_count")
        val usedCount: Int,
        @SerializedName("tal_set_key")
        val talSetKey: String,
        @SerializedName("tal_benefit_key")
        val talBenefitKey: String
    ) {

        /**
         * Only type may be null, and text is always required.
         */
        @Serializable
        data class Message(
            val text: String,
            val type: String?
        )
    }
}
