/*
 * Returns true only for MARKETING_LABELS deals whose status is NOT_ON_SPECIAL.
 */
package com.galvevo.domain.model.deals

val DealDTO.notOnSpecial: Boolean
    get() = this.group == DealGroupTypeEnum.MARKETING_LABELS && this.status == DealStatusTypeEnum.NOT_ON_SPECIAL
