/*
 * Kotlinx-serializable error dialog; no field has a default, so decoding requires all three.
 */
package com.galvevo.domain.model.error

import kotlinx.serialization.Serializable

@Serializable
data class ErrorDialogDTO (
    val title: String,
    val body: String,
    val actions: List<ErrorActionDTO>
)
