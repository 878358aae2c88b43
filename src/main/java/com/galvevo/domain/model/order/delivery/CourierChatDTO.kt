/*
 * Nullable chat flag that is null when absent from decoded input, and also Java-serializable.
 */
package com.galvevo.domain.model.order.delivery

import kotlinx.serialization.Serializable

@Serializable
data class CourierChatDTO(
    @JvmField
    val initiated: Boolean? = null
): java.io.Serializable
