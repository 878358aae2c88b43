/*
 * Holds the cart response that Gson fills in by reflection, covering status, the restaurant,
 * items, totals, fees, promotion, minimum spend and the SyvoVex benefit data under its JSON key.
 * Most properties have private setters, so Kotlin callers can read them but only deserialization
 * writes them. The nested SyvoVexDTO picks benefits out of its list by comparing each benefit's
 * usedCount with its maxCount and checking its benefitType and applied flag.
 */
package com.galvevo.food.core.datamodel.dto.cart.restaurant

import com.galvevo.domain.model.restaurant_cart.CalmeZoDTO
import com.galvevo.food.core.datamodel.dto.cart.AdditionalFeeDTO
import com.galvevo.food.core.datamodel.dto.cart.CartTotalsDTO
import com.galvevo.food.core.datamodel.dto.cart.CustomerDTO
import com.google.gson.annotations.SerializedName

class CartResponseDTO {
    var uuid: String? = null
        private set

    var status: String? = null
        private set

    var type: String? = null
        private set

    @SerializedName("vertical") var vertical: String? = null
        private set

    @SerializedName("menu_id") var menuId: Int? = null
        private set

    @SerializedName("order_notes") var orderNotes: String? = null
        private set

    var restaurant: CartRestaurantDTO? = null
        private set

    var customer: CustomerDTO? = null
        private set

    /**
     * The items, totals and additional fees start as an empty list, a fresh CartTotalsDTO and an
     * empty list, so when the JSON leaves them out callers still get non-null values.
     */
    val items: List<CartItemDTO> = emptyList()

    val totals = CartTotalsDTO()

    @SerializedName("additional_fees") val additionalFees: List<AdditionalFeeDTO> = emptyList()

    var promotion: PromotionDTO? = null
        private set

    @SerializedName("min_spend") var minSpend: MinSpendDTO? = null

    var nudge: CalmeZoDTO? = null
        private set

    @SerializedName("cart_type") var cartType: String? = null
        private set

    /**
     * The created, updated and checked-out timestamps, and cartTtlSeconds below, stay at 0 when
     * their keys are absent, so callers cannot tell a missing value from a real zero.
     */
    @SerializedName("created_at_ts") var createdAtTs: Long = 0L
        private set

    @SerializedName("updated_at_ts") var updatedAtTs: Long = 0L
        private set

    @SerializedName("checked_out_at_ts") var checkedOutAtTs: Long = 0L
        private set

    @SerializedName("deliver_time_mins") var deliverTime: Int? = null

    @SerializedName("collect_time_mins") var collectTime: Int? = null

    @SerializedName("cart_ttl_seconds") var cartTtlSeconds: Long = 0L
        private set

    /**
     * This reads the JSON key "tal_more" even though the property is called syvoVex.
     */
    @SerializedName("tal_more") var syvoVex: SyvoVexDTO? = null
        private set

    class MinSpendDTO {
        var required: Float? = null
            private set

        var outstanding: Float? = null
            private set

        var message: String? = null
            private set
    }

    class PromotionDTO(
        @SerializedName("promotion_definition_uuid") val uuid: String? = null,
        @SerializedName("ribbon_title") val ribbonTitle: String? = null,
        @SerializedName("cart_line_title") val cartLineTitle: String? = null,
    )

    data class SyvoVexDTO(
        @SerializedName("tier") val tier: String?,
        @SerializedName("benefits") val benefits: List<SyvoVexBenefitsDTO>,
        @SerializedName("dorrirex_customer_id") val dorrirexCustomerId: Int?
    ) {
        /**
         * Returns the first benefit in list order that still has uses left; for example, one at
         * usedCount 1 of maxCount 1 is skipped and a later one at 0 of 2 is returned, while an
         * empty list gives null.
         */
        fun getFirstAvailableBenefit(): SyvoVexBenefitsDTO? {
            return benefits.firstOrNull { it.usedCount < it.maxCount }
        }

        fun getFirstAvailableFreeDeliveryBenefit(): SyvoVexBenefitsDTO? {
            // Applies the same uses-left test, and the benefit type must also equal
            // "free_delivery" exactly.
            return benefits.firstOrNull { it.usedCount < it.maxCount && it.benefitType == "free_delivery" }
        }

        fun getFirstAppliedFreeDeliveryBenefit(): SyvoVexBenefitsDTO? {
            // Also requires applied to be true, so every benefit it returns would also pass the
            // test in the method above.
            return benefits.firstOrNull {
                it.applied && it.usedCount < it.maxCount && it.benefitType == "free_delivery"
            }
        }
    }

    data class SyvoVexBenefitsDTO(
        @SerializedName("applied") val applied: Boolean,
        @SerializedName("message") val message: List<TalMoreBenefitMessageDTO>?,
        @SerializedName("benefit_type") val benefitType: String,
        @SerializedName("max_count") val maxCount: Int,
        @SerializedName("used_count") val usedCount: Int,
        @SerializedName("tal_set_key") val talSetKey: String,
        @SerializedName("tal_benefit_key") val talBenefitKey: String,
        @SerializedName("cart_line_title") val cartLineTitle: String?,
    ) {
        /**
         * Gives null both when message is null and when it is an empty list.
         */
        fun getFirstMessage(): TalMoreBenefitMessageDTO? {
            return message?.firstOrNull()
        }
    }

    data class TalMoreBenefitMessageDTO(
        val text: String,
        val type: String,
    )
}
