/*
 * Models a loyalty entry whose type and status are plain strings and whose payload carries a
 * program id, mapped store id, display data and raw payment-method JSON. The outer class derives
 * the keys of the active payment methods from that JSON, and whether the entry is active from its
 * status.
 */
package com.galvevo.domain.model.restaurant_order

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import com.galvevo.domain.model.ImageDetailDTO
import com.galvevo.domain.serializer.PaymentMethodsSerializer
import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyItemDTO(
    @JvmField val type: String? = "",
    @JvmField val status: String? = "",
    @JvmField val payload: LoyaltyItemPayloadDTO? = null
) {

    @Serializable
    data class LoyaltyItemPayloadDTO(
        @SerializedName("program_id") var programId: String = "",
        @SerializedName("mapped_store_id") var storeId: String = "",
        @SerializedName("display") var display: LoyaltyItemDisplayDTO? = null,
        @SerializedName("payment_methods")
        @Serializable(with = PaymentMethodsSerializer::class)
        var paymentMethods: JsonObject? = null
    ) : java.io.Serializable {


        @Serializable
        data class LoyaltyItemDisplayDTO(
            var label: String? = null,
            var placeholder: String? = null,
            @SerializedName("main_image") private val image: ImageDetailDTO? = null
        ) : java.io.Serializable {

            val imageUrl: String
                get() {
                    // A null image gives ""; otherwise baseUrl, "/216x0" and filename are joined,
                    // so baseUrl "b" and filename "/a.png" give "b/216x0/a.png".
                    return image?.run {
                        "$baseUrl/216x0$filename"
                    } ?: ""
                }
        }
    }

    // Keys of the payment methods whose "status" is "active"
    val paymentMethods: List<String>
        get() {
            // Each value needs a string "status" field:
            // {"card":{"status":"active"},"cash":{"status":"off"}} yields ["card"]. A missing
            // payload or missing payment-method JSON yields an empty list.
            return payload?.paymentMethods?.entrySet()?.filter { paymentMethodObj ->
                paymentMethodObj.value.asJsonObject.get("status").asString == "active"
            }?.map {
                it.key
            } ?: listOf()
        }

    /**
     * The match is exact and case-sensitive, and a null status counts as inactive.
     */
    val isActive get() = status == "active"
}
