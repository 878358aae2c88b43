/*
 * Mutable email request body; as a plain class, its instances compare by identity.
 */
package com.galvevo.domain.model.user

import kotlinx.serialization.Serializable

@Serializable
class ValidateEmailRequestDTO(
    var email: String,
) : java.io.Serializable
