package com.galvevo.domain.model.order.promo

/**
 * Returns the first benefit that is applied (where usedCount is less than maxCount).
 * @return The first applied benefit or null if no benefits are applied
 */
val TalMoreDiscountDTO.firstAppliedBenefit: TalMoreBenefitDTO?
    get() {
        // List order decides the result; a benefit with maxCount zero never qualifies, and an
        // empty list gives null.
        return this.benefits.firstOrNull { it.usedCount < it.maxCount }
    }

/**
 * Returns the first benefit that is applied (where usedCount is less than maxCount) and is a free delivery benefit.
 * @return The first applied free delivery benefit or null if no free delivery benefits are applied
 */
val TalMoreDiscountDTO.firstAppliedFreeDeliveryBenefit: TalMoreBenefitDTO?
    get() {
        // The type match is exact and case-sensitive.
        return this.benefits.firstOrNull { it.usedCount < it.maxCount && it.benefitType == "free_delivery" }
    }
