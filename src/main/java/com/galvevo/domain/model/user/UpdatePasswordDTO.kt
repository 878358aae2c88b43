/*
 * Carries one password string, serializable by kotlinx serialization and Java serialization.
 */
package com.galvevo.domain.model.user

import kotlinx.serialization.Serializable

@Serializable
data class UpdatePasswordDTO(val password: String) : java.io.Serializable
