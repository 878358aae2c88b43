/*
 * Request body holding a user id and its smartshopper numbers, which Gson writes under the JSON
 * key smartshopper_numbers.
 */
package com.galvevo.domain.model.user

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class UserSmartShopperRequestDTO(

    @SerializedName("id")
    val id: Int,

    @SerializedName("smartshopper_numbers")
    val smartShopperNumbers: List<SmartShopperDTO>,

) : java.io.Serializable
