/*
 * Models a cart as Gson parses it from a server response: totals, items, fees, promotion, minimum
 * spend, store, customer and display messages. Most properties have private setters, so outside
 * code only reads them while Gson fills them through reflection. PromotionDTO and MinSpendDTO are
 * the shapes of their nested JSON objects, and copy returns a separate instance by serializing and
 * reparsing the whole tree.
 */
package com.galvevo.food.core.datamodel.dto.cart.grocery

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.galvevo.food.core.datamodel.dto.cart.AdditionalFeeDTO
import com.galvevo.food.core.datamodel.dto.cart.CartDisplayTotalsDTO
import com.galvevo.food.core.datamodel.dto.cart.CartTotalsDTO
import com.galvevo.food.core.datamodel.dto.cart.CustomerDTO

@Deprecated("")
class LorroNoResponseDTO {

    /**
     * Starts as an empty CartTotalsDTO, so it is non-null when the JSON has no totals key.
     */
    val totals = CartTotalsDTO()

    /**
     * Stays true when the key is absent.
     */
    @SerializedName("can_check_out")
    val canCheckOut: Boolean = true

    var items: List<LorroNoItemDTO>? = null

    @SerializedName("additional_fees")
    val additionalFees: List<AdditionalFeeDTO> = emptyList()

    /**
     * Read from the JSON key type, not from a delivery-specific key.
     */
    @SerializedName("type")
    var deliveryType: String? = null
        private set

    var promotion: LorroNoResponseDTO.PromotionDTO? = null
        private set

    @SerializedName("updated_at_ts")
    var updatedAtTime: Long? = null
        private set

    @SerializedName("created_at_ts")
    var createdAtTime: Long? = null
        private set

    var store: LorroNoStoreDTO? = null
        private set

    var uuid: String? = null
        private set

    /**
     * The status of the cart.
     */
    var status: String? = null
        private set

    @SerializedName("cart_type")
    var cartType: String? = null
        private set

    var customer: CustomerDTO? = null
        private set

    @SerializedName("display_totals")
    var displayTotals: CartDisplayTotalsDTO? = null
        private set

    @SerializedName("deliver_time_mins")
    var deliverTime: Int? = null
        private set

    @SerializedName("min_spend")
    var minSpend: MinSpendDTO? = null
        private set

    @SerializedName("delivery_message")
    var deliveryMessage: String? = null
        private set

    @SerializedName("checkout_button_message")
    var checkoutButtonText: String? = null
        private set

    @SerializedName("above_checkout_button_message")
    var checkOutMessage: String? = null
        private set

    /**
     * The number of seconds until the cart will be cleared.
     */
    @SerializedName("cart_ttl_seconds")
    var ttlSeconds: Long? = null
        private set

    class PromotionDTO {
        var applied: Boolean? = null
            private set

        @SerializedName("promotion_uuid")
        var uuid: String? = null
            private set

        @SerializedName("line_item_label")
        var lineItemLabel: String? = null
            private set

        var type: String? = null
            private set

        @SerializedName("subtotal_discount")
        var subtotalDiscount: Float? = null
            private set

        @SerializedName("promotional_bubble")
        var textBubble: List<PromotionTextDTO>? = null
            private set

        class PromotionTextDTO {
            var type: String? = null
                private set
            var text: String? = null
                private set

            /**
             * Lists the type strings a bubble may carry; PromotionTextDTO.type stays a raw String,
             * so callers match it against these values.
             */
            enum class PromotionTextType(val type: String) {
                BOLD("bold"),
                HIGHLIGHT("highlight");
            }
        }
    }

    /**
     * Message with outstanding and required amounts, all nullable because any of the keys may be
     * missing.
     */
    class MinSpendDTO {
        var message: String? = null
            private set
        var outstanding: Float? = null
            private set
        var required: Float? = null
            private set
    }

    // Deep copy through a JSON round trip
    fun copy(): LorroNoResponseDTO {
        // A default Gson ignores @Expose, so item fields marked not to serialize still pass
        // through the copy, while null properties are omitted and come back as their initial
        // values.
        val tempJSON = Gson().toJson(this)
        return Gson().fromJson(tempJSON, LorroNoResponseDTO::class.java)
    }
}
