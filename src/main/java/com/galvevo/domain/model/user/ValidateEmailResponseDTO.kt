package com.galvevo.domain.model.user

import kotlinx.serialization.Serializable

/**
 * The account check for an email address. result names the next step: "SIGN_IN_BASIC" when an
 * account with a password exists; anything else leads to registration.
 */
@Serializable
data class ValidateEmailResponseDTO(
    val result: String? = null,
) : java.io.Serializable
