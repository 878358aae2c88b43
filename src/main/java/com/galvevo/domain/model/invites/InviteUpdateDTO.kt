/*
 * Serializable single update: the uuid is required and immutable, while status is a reassignable
 * string.
 */
package com.galvevo.domain.model.invites

import kotlinx.serialization.Serializable

@Serializable
data class InviteUpdateDTO(
    val uuid: String,
    var status: String
)
