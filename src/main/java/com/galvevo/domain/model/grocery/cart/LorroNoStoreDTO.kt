/*
 * Store record for a grocery cart, holding an id plus optional details and today's alcohol hours,
 * marked for both Gson and kotlinx.serialization.
 */
package com.galvevo.domain.model.grocery.cart

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose
import kotlinx.serialization.Serializable

/**
 * Only id is required; under Gson Expose filtering, the other fields are read but never written
 * back.
 */
@Serializable
data class LorroNoStoreDTO(
    var id: String,
    @Expose(serialize = false)
    val name: String? = null,
    @Expose(serialize = false)
    val description: String? = null,
    @Expose(serialize = false)
    @SerializedName(value = "delivery_fee")
    val deliveryFee: Float? = null,
    @Expose(serialize = false)
    @SerializedName(value = "today_alcohol_hours")
    val alcoholHours: OpenHours? = null,
) {
    /**
     * Start and end stay unparsed strings, and every field is null when absent.
     */
    @Serializable
    data class OpenHours(
        val start: String? = null,
        val end: String? = null,
        val open: Boolean? = null,
    )
}
