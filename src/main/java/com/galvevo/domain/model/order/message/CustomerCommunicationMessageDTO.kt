/*
 * Holds one customer message as plain strings that default to empty, so partial payloads still
 * build; Gson reads the snake_case keys through SerializedName.
 */
package com.galvevo.domain.model.order.message

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class CustomerCommunicationMessageDTO(
    val category: String = "",
    val type: String = "",
    @field:SerializedName("iso_time")
    val isoTime: String = "",
    @field:SerializedName("short_message")
    val shortMessage: String = "",
    @field:SerializedName("long_message")
    val longMessage: String = "",
    val title: String = "",
    val status: String = "",
    @field:SerializedName("meta_data")
    val metaData: String = ""
) {
    /**
     * Lowercase wire values that the status string is compared against.
     */
    enum class Status(val value: String) {
        ACTIVE(value = "active"),
        INACTIVE("inactive");
    }
}
