/*
 * Wraps a user's gift list as a single optional items field; a payload without that key decodes to
 * null items rather than failing.
 */
package com.galvevo.domain.model.gifting

import kotlinx.serialization.Serializable

@Serializable
data class UserGiftsDTO(
    val items: List<GiftDTO>? = null,
)
