/*
 * Describes one donation programme as a type string, header and footer text blocks, and its
 * donation options.
 */
package com.galvevo.domain.model.restaurant_order.donation

import com.google.gson.annotations.SerializedName

/**
 * The options keep the order of the JSON array.
 */
data class DonationProgrammeDTO(
    @SerializedName("type")
    val type: String,
    @SerializedName("header")
    val header: Info,
    @SerializedName("options")
    val options: List<DonationOption>,
    @SerializedName("footer")
    val footer: Info
)
