/*
 * Models a resend-invoice request: recipient strings plus an event type, which is serialized under
 * "event_type" and defaults to "email".
 */
package com.galvevo.domain.model.order.invoice

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class ResendInvoiceDTO(
    @field:SerializedName("event_type")
    val eventType: String? = EMAIL,
    val recipients: Array<String>
) {
    // Equality and hash code consider only the recipients.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ResendInvoiceDTO
        // Arrays compare by identity by default, so contentEquals is needed to compare the
        // recipients element by element.
        if (!recipients.contentEquals(other.recipients)) return false
        return true
    }

    override fun hashCode(): Int = recipients.contentHashCode()

    companion object {
        private const val EMAIL = "email"
    }
}
