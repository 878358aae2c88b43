/*
 * Carries the outcome of a linking request read from JSON: an HTTP status code, a title and a
 * user-facing message.
 */
package com.galvevo.domain.model.syvovex

import com.google.gson.annotations.SerializedName

data class TalMoreLinkingResponseDTO(
    @SerializedName("http_response_code")
    val httpResponseCode: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("friendly_message")
    val friendlyMessage: String
)
