/*
 * Kotlinx-serializable key/value pair for one action listed in an error dialog.
 */
package com.galvevo.domain.model.error

import kotlinx.serialization.Serializable

@Serializable
data class ErrorActionDTO (
    val key: String,
    val value: String
)
