/*
 * Holds an optional, mutable Stitch payment token object under one field.
 */
package com.galvevo.domain.model.payment

import kotlinx.serialization.Serializable

/**
 * With kotlinx.serialization, the key is the property name, stitch.
 */
@Serializable
data class StitchPaymentAccountDTO(
    var stitch: StitchPaymentAccountTokenDTO? = null,
)
