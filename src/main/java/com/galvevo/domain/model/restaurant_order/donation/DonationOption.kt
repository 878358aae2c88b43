/*
 * Describes one selectable donation choice, read from JSON by Gson.
 */
package com.galvevo.domain.model.restaurant_order.donation

import com.google.gson.annotations.SerializedName

/**
 * isDefault and value are null whenever the JSON leaves out their keys.
 */
data class DonationOption(
    @SerializedName("id")
    val id: String,
    @SerializedName("label")
    val label: String,
    @SerializedName("is_default")
    val isDefault: Boolean? = null,
    @SerializedName("value")
    val value: Int? = null
)
