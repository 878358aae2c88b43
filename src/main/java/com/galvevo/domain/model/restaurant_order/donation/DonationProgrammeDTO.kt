package com.galvevo.domain.model.restaurant_order.donation

import com.google.gson.annotations.SerializedName as c

/**
 * Header and footer share the Info type; options may be an empty list.
 */
data class DonationProgrammeDTO(
    @c("type")
    val type: String,
    @c("header")
    val header: Info,
    @c("options")
    val options: List<DonationOption>,
    @c("footer")
    val footer: Info
)
