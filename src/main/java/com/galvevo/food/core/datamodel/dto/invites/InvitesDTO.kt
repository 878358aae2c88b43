/*
 * Splits invites into incoming and outgoing lists, both empty by default.
 */
package com.galvevo.food.core.datamodel.dto.invites

class InvitesDTO(
    var incoming: List<InviteDTO> = emptyList(),
    var outgoing: List<InviteDTO> = emptyList()
)
