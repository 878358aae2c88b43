package com.galvevo.domain.model.syvovex

import com.google.gson.annotations.SerializedName as c

/**
 * Every field is required here; none has a default, unlike TalMoreDTO.
 */
data class TalMoreLinkingResponseDTO(
    @c("http_response_code")
    val httpResponseCode: Int,
    @c("title")
    val title: String,
    @c("friendly_message")
    val friendlyMessage: String
)
