/*
 * Parses a notification payload with two optional headers, breakfast and capacity_delay, and
 * reports which one is present by returning the matching NotificationType wire string.
 */
package com.galvevo.food.core.datamodel.dto.landingItemV3

import com.google.gson.annotations.SerializedName

data class NotificationDTO(
    @field:SerializedName("breakfast") val breakfast: HeaderDTO?,
    @field:SerializedName("capacity_delay") val capacity: HeaderDTO?
) {

    fun getNotificationType(): String? {
        // Breakfast is checked first, so when both headers are present the result is "breakfast".
        // With neither present the result is null.
        return when {
            breakfast != null -> NotificationType.PAYLOAD_TYPE_BREAKFAST.type
            capacity != null -> NotificationType.PAYLOAD_TYPE_CAPACITY.type
            else -> null
        }
    }

    data class HeaderDTO(
        @field:SerializedName("title") val titleText: String?,
        @field:SerializedName(value = "sub_title", alternate = ["subtitle"]) val messageText: String?,
        @field:SerializedName("button_text") val buttonText: String?,
        @field:SerializedName("button_image") val buttonImage: ImageDTO?,
        @field:SerializedName("image") val image: ImageDTO?,
        @field:SerializedName("refresh_delay") val refreshDelay: Int?
    )

    enum class NotificationType(val type: String) {
        PAYLOAD_TYPE_CAPACITY("capacity_delay"),
        PAYLOAD_TYPE_BREAKFAST("breakfast")
    }
}
