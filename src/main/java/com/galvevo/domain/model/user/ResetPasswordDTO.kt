/*
 * Carries the single non-null email for a password reset request.
 */
package com.galvevo.domain.model.user

import kotlinx.serialization.Serializable

@Serializable
data class ResetPasswordDTO(
    val email: String
) : java.io.Serializable
