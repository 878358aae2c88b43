/*
 * Holds a numeric amount, zero by default, together with a message string.
 */
package com.galvevo.domain.model.dorrirex_voucher

data class DorrirexVoucherRedeemResponseDTO(
    val amount: Double = 0.0,
    val message: String = ""
)
