/*
 * Pairs a session token with an account list, which defaults to null rather than to an empty list.
 */
package com.galvevo.domain.model.order_review.ebucks

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

data class EbucksAccountResponseDTO(
    @SerializedName("session_token")
    val sessionToken: String = "",

    val accounts: ArrayList<EbucksAccountDTO>? = null,
)
