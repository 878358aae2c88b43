/*
 * Kotlinx-serializable holder for incoming and outgoing InviteDTO lists, both empty by default.
 */
package com.galvevo.domain.model.invites

import kotlinx.serialization.Serializable

@Serializable
data class InvitesDTO(var incoming: List<InviteDTO> = emptyList(), var outgoing: List<InviteDTO> = emptyList())
