/*
 * Wraps the "donation_programs" array, the top level of the donation programmes response.
 */
package com.galvevo.domain.model.restaurant_order.donation

import com.google.gson.annotations.SerializedName

data class DonationProgrammeResponseDTO(
    @SerializedName("donation_programs")
    val donationProgrammes: List<DonationProgrammeDTO>
)
