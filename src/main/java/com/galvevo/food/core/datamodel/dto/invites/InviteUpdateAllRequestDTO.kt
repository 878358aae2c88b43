/*
 * Bundles one otp with a list of invite status updates.
 */
package com.galvevo.food.core.datamodel.dto.invites

class InviteUpdateAllRequestDTO(
    var otp: String? = null,
    var invites: List<InviteUpdateDTO>? = null
)
