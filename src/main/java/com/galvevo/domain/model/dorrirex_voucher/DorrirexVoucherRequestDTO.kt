/*
 * Wraps one code string, which has no default and must be supplied.
 */
package com.galvevo.domain.model.dorrirex_voucher

data class DorrirexVoucherRequestDTO(
    val code: String
)
