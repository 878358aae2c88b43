/*
 * Chat auth reply holding an id and a token, both null until set.
 */
package com.galvevo.domain.model.chat

data class ChatAuthResponseDTO(
    var id: String? = null,
    var token: String? = null
)
