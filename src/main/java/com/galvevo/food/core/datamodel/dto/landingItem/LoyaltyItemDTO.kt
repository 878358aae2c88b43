/*
 * Loyalty landing item whose payload carries program and store ids, display text and image, and
 * raw payment-method JSON. The outer class derives an active flag and the list of active
 * payment-method keys from these.
 */
package com.galvevo.food.core.datamodel.dto.landingItem

import com.google.gson.JsonObject
import com.galvevo.food.core.datamodel.dto.ImageDetailDTO
import java.io.Serializable
import kotlin.jvm.JvmField
import com.google.gson.annotations.SerializedName

data class LoyaltyItemDTO(
    @JvmField val type: String? = "",
    @JvmField val status: String? = "",
    @JvmField val payload: LoyaltyItemPayloadDTO? = null
) {

    class LoyaltyItemPayloadDTO(
        @SerializedName("program_id")
        var programId: String = "",

        @SerializedName("mapped_store_id")
        var storeId: String = "",

        @SerializedName("display")
        var display: LoyaltyItemDisplayDTO? = null,

        @SerializedName("payment_methods")
        var paymentMethods: JsonObject? = null
    ) : Serializable {

        class LoyaltyItemDisplayDTO(
            var label: String? = null,
            var placeholder: String? = null,

            @SerializedName("main_image")
            private val image: ImageDetailDTO? = null
        ) : Serializable {

            /**
             * Empty when no image; otherwise baseUrl, a 216x0 segment and filename are joined, so
             * B and F give B/216x0F.
             */
            val imageUrl: String
                get() = if (image == null) "" else "${image.baseUrl}/216x0${image.filename}"
        }
    }

    // Keys of the payment methods whose "status" entry is "active"
    val paymentMethods: List<String> get() = payload?.paymentMethods?.entrySet()?.filter { it.value.asJsonObject["status"].asString == "active" }?.map { it.key }.orEmpty()

    /**
     * True only for an exact, case-sensitive "active"; null or "" give false.
     */
    val isActive: Boolean get() = status == "active"
}
