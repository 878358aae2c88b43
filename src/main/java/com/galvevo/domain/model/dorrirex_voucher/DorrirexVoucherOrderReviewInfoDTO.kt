package com.galvevo.domain.model.dorrirex_voucher

import com.google.gson.annotations.SerializedName as c

/**
 * Display copy for the order review screen about Dorrirex gift voucher credit.
 */
data class DorrirexVoucherOrderReviewInfoDTO(
    @c("summaryLabel") val summaryLabel: String = "Dorrirex voucher credit applied",
    @c("title") val title: String = "Dorrirex gift voucher credit",
    @c("message") val message: String = "This credit is automatically deducted from your voucher credit when an order is placed. Any remaining unused credit can be viewed in Profile > Wallet."
)
