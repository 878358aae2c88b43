/*
 * Optional password and string-keyed loyalty IDs; the defaults let kotlinx.serialization decode
 * input missing either key.
 */
package com.galvevo.domain.model.encryption

import kotlinx.serialization.Serializable

@Serializable
data class EncryptedData(
    val password: String? = null,
    val loyaltyIds: Map<String, String> = emptyMap(),
)
