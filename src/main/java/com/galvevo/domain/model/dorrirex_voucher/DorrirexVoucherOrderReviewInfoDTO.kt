package com.galvevo.domain.model.dorrirex_voucher

import com.google.gson.annotations.SerializedName

/**
 * Display copy for the order review screen about Dorrirex gift voucher credit.
 */
data class DorrirexVoucherOrderReviewInfoDTO(
    @SerializedName("summaryLabel") val summaryLabel: String = "Dorrirex voucher credit applied",
    @SerializedName("title") val title: String = "Dorrirex gift voucher credit",
    @SerializedName("message") val message: String = "This credit is automatically deducted from your voucher credit when an order is placed. Any remaining unused credit can be viewed in Profile > Wallet."
)
