package com.galvevo.domain.model.order_review.ebucks

import kotlinx.serialization.Serializable

import p4.c

/**
 * The generated data-class toString includes pin, so logging this object prints it.
 */
@Serializable
data class EbucksAuthDTO(
    @c("member_id")
    val memberId: String = "",

    val pin: String = "",
)
