/*
 * Holds a premium rank entry as three non-null strings, with the id read from the "_uuid" JSON
 * key.
 */
package com.galvevo.domain.model.restaurant

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class ActivePremiumRankDTO (

    @SerializedName("_uuid")
    val uuid: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("rank")
    val rank: String

)
