package com.galvevo.domain.model.restaurant_order.donation

import com.google.gson.annotations.SerializedName as c

/**
 * isDefault and value default to null, so callers may omit them.
 */
data class DonationOption(
    @c("id")
    val id: String,
    @c("label")
    val label: String,
    @c("is_default")
    val isDefault: Boolean? = null,
    @c("value")
    val value: Int? = null
)
