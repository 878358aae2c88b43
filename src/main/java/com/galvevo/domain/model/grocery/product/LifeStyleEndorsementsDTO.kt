/*
 * Holds primary and secondary endorsement string lists, serializable via Gson field names, kotlinx
 * serialization and Java Serializable.
 */
package com.galvevo.domain.model.grocery.product

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class LifeStyleEndorsementsDTO(
    @SerializedName("primary")
    val primary: List<String>,
    @SerializedName("secondary")
    val secondary: List<String>,
) : java.io.Serializable
