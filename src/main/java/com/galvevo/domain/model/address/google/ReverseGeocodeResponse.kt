package com.galvevo.domain.model.address.google

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Defaults let absent keys decode; missing results leave an empty address list.
 */
@Serializable
data class ReverseGeocodeResponse(
    @c("status")
    val status: String = "",
    @c("error_message")
    val errorMessage: String = "",
    @c("results")
    val addressList: List<GeocodeAddress> = listOf()
)
