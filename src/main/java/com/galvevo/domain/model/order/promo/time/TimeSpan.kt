/*
 * Serializable hour, minute and second; a missing hour decodes as zero, but minute and second are
 * required.
 */
package com.galvevo.domain.model.order.promo.time

import kotlinx.serialization.Serializable

@Serializable
data class TimeSpan(
    val hour: Int = 0,
    val minute: Int,
    val second: Int
)
