package com.galvevo.domain.model.restaurant_order.donation

import com.google.gson.annotations.SerializedName as c

/**
 * Wrapper only: the c tag names the list donation_programs, not donationProgrammes.
 */
data class DonationProgrammeResponseDTO(
    @c("donation_programs")
    val donationProgrammes: List<DonationProgrammeDTO>
)
