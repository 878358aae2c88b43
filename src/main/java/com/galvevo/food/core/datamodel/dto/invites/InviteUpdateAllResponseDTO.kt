/*
 * Batch update response whose nullable invites and errors outside code can read but never assign.
 */
package com.galvevo.food.core.datamodel.dto.invites

import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO

class InviteUpdateAllResponseDTO {

    var invites: List<InviteDTO>? = null
        private set

    var errors: List<ErrorResponseDTO.ErrorDTO>? = null
        private set
}
