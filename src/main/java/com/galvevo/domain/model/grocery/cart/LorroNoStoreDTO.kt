package com.galvevo.domain.model.grocery.cart

import com.google.gson.annotations.SerializedName as JsonKey
import com.google.gson.annotations.Expose as SkipSerialization
import kotlinx.serialization.Serializable

/**
 * Every field except id defaults to null, so a store can be built from its id alone; only id is
 * reassignable.
 */
@Serializable
data class LorroNoStoreDTO(
    var id: String,
    @SkipSerialization(serialize = false)
    val name: String? = null,
    @SkipSerialization(serialize = false)
    val description: String? = null,
    @SkipSerialization(serialize = false)
    @JsonKey(value = "delivery_fee")
    val deliveryFee: Float? = null,
    @SkipSerialization(serialize = false)
    @JsonKey(value = "today_alcohol_hours")
    val alcoholHours: OpenHours? = null,
) {
    /**
     * All fields default to null, so missing keys decode without error.
     */
    @Serializable
    data class OpenHours(
        val start: String? = null,
        val end: String? = null,
        val open: Boolean? = null,
    )
}
