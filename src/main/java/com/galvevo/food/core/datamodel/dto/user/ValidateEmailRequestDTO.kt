/*
 * Serializable request wrapper that carries a single mutable email address.
 */
package com.galvevo.food.core.datamodel.dto.user

import java.io.Serializable

class ValidateEmailRequestDTO(
    var email: String,
) : Serializable
