/*
 * Carries a member id and PIN; Gson writes the id as member_id, and both default to empty.
 */
package com.galvevo.domain.model.order_review.ebucks

import kotlinx.serialization.Serializable

import com.google.gson.annotations.SerializedName

@Serializable
data class EbucksAuthDTO(
    @SerializedName("member_id")
    val memberId: String = "",

    val pin: String = "",
)
