package com.galvevo.domain.model.dorrirex_voucher

import com.google.gson.annotations.SerializedName

/**
 * Configurable constraints for Dorrirex gift voucher code input.
 */
data class DorrirexVoucherRedeemRemoteConfigDTO(
    @SerializedName("talvoucher_code_min_length")
    val talVoucherCodeMinLength: Int = 1,
    @SerializedName("talvoucher_code_max_length")
    val talVoucherCodeMaxLength: Int = 30,
    @SerializedName("talvoucher_code_placeholder")
    val talVoucherCodePlaceholder: String = "00000-00000-00000-00000",
    @SerializedName("talvoucher_code_pattern")
    val talVoucherCodePattern: String = "XXXXX-XXXXX-XXXXX-XXXXX",
    /**
     * Regex describing allowed characters for input.
     */
    @SerializedName("talvoucher_code_allowed_chars_regex")
    val talVoucherCodeAllowedCharsRegex: String = "[A-Z0-9-_]",
    @SerializedName("talvoucher_code_force_uppercase")
    val talVoucherCodeForceUppercase: Boolean = true
)
