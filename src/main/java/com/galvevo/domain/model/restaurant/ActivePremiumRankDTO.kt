package com.galvevo.domain.model.restaurant

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * rank is a String, so ordering by it compares text rather than numbers.
 */
@Serializable
data class ActivePremiumRankDTO (

    @c("_uuid")
    val uuid: String,

    @c("name")
    val name: String,

    @c("rank")
    val rank: String

)
