package com.galvevo.domain.model.order.promo

import kotlinx.serialization.Serializable

/**
 * includes the discounts that TalMore provides, as a list of benefits
 */
@Serializable
data class TalMoreDiscountDTO(
    val benefits: List<TalMoreBenefitDTO> = emptyList()
)
