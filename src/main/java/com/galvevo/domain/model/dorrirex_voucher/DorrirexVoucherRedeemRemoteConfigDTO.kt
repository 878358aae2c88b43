package com.galvevo.domain.model.dorrirex_voucher

import com.google.gson.annotations.SerializedName as c

/**
 * Configurable constraints for Dorrirex gift voucher code input.
 */
data class DorrirexVoucherRedeemRemoteConfigDTO(
    @c("talvoucher_code_min_length")
    val talVoucherCodeMinLength: Int = 1,
    @c("talvoucher_code_max_length")
    val talVoucherCodeMaxLength: Int = 30,
    @c("talvoucher_code_placeholder")
    val talVoucherCodePlaceholder: String = "00000-00000-00000-00000",
    @c("talvoucher_code_pattern")
    val talVoucherCodePattern: String = "XXXXX-XXXXX-XXXXX-XXXXX",
    /**
     * Regex describing allowed characters for input.
     */
    @c("talvoucher_code_allowed_chars_regex")
    val talVoucherCodeAllowedCharsRegex: String = "[A-Z0-9-_]",
    @c("talvoucher_code_force_uppercase")
    val talVoucherCodeForceUppercase: Boolean = true
)
