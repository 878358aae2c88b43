/*
 * Serializable request pairing an otp with a list of invite updates; both default to null.
 */
package com.galvevo.domain.model.invites

import kotlinx.serialization.Serializable

@Serializable
data class InviteUpdateAllRequestDTO(
    var otp: String? = null,
    var invites: List<InviteUpdateDTO>? = null
)
