/*
 * Kotlinx-serializable invite update body whose uuid, status and otp all default to null.
 */
package com.galvevo.domain.model.invites

import kotlinx.serialization.Serializable

@Serializable
data class InviteUpdateRequestDTO(var uuid: String? = null, var status: String? = null, var otp: String? = null)
