/*
 * Holds one saved payment card as the server describes it, with Gson names mapping snake_case JSON
 * keys and a default on every constructor parameter. The nested enums hold the lowercase wire
 * strings that status and provider are compared with, and Provider.fromValue turns such a string
 * back into an entry.
 */
package com.galvevo.domain.model.cards

import com.galvevo.domain.model.saved_cards.PayUVerificationRequired
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class SavedCardDTO(
    @SerializedName("_uuid")
    val uuid: String? = null,
    @SerializedName("card_number")
    val cardNumber: String? = null,
    @SerializedName("card_expiry")
    val cardExpiry: String? = null,
    val label: String? = null,
    @SerializedName("is_default")
    val isDefault: Boolean = false,
    @SerializedName("card_scheme")
    val cardScheme: String? = null,
    @SerializedName("is_expired")
    val expired: Boolean = false,
    val status: String? = null,
    val provider: String? = null,
    @SerializedName("is_expiring_soon")
    val expiringSoon: Boolean = false,
    @SerializedName("verification_required")
    val verificationRequired: PayUVerificationRequired? = null
) {
    /**
     * Status is kept as a raw string on the card, so checks compare against these values.
     */
    enum class Status(val value: String) {
        VALID("valid"),
        INVALID("invalid")
    }

    enum class Provider(val value: String) {
        ALL("all"),
        PAYGATE("paygate"),
        PAYU("payu");

        companion object {
            /**
             * The match ignores case, so "PayU" gives PAYU and an unknown string such as "visa"
             * gives null.
             */
            fun fromValue(value: String): Provider? {
                return entries.firstOrNull { it.value.equals(value, ignoreCase = true) }
            }
        }
    }
}
