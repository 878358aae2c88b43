/*
 * Models a reverse-geocoding reply: a status string, an error message, and GeocodeAddress entries
 * that Gson reads from the JSON key "results" into addressList.
 */
package com.galvevo.domain.model.address.google

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class ReverseGeocodeResponse(
    @SerializedName("status")
    val status: String = "",
    @SerializedName("error_message")
    val errorMessage: String = "",
    @SerializedName("results")
    val addressList: List<GeocodeAddress> = listOf()
)
