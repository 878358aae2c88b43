/*
 * Single-invite update request; every field is nullable and starts null.
 */
package com.galvevo.food.core.datamodel.dto.invites

class InviteUpdateRequestDTO(
    var uuid: String? = null,
    var status: String? = null,
    var otp: String? = null
)
