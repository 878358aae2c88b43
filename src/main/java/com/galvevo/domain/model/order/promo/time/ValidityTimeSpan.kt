/*
 * Serializable pair of optional start and end TimeSpans, each null when absent from the input.
 */
package com.galvevo.domain.model.order.promo.time

import kotlinx.serialization.Serializable

@Serializable
data class ValidityTimeSpan(
    val start: TimeSpan? = null,
    val end: TimeSpan? = null
)
